/*
 * Wraps a received search result. The totals are read as strings through getString, and the
 * CONT_INFO_REC record is handed out as a ContactItem.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class SearchResponse extends MessageRecord {
	public class Keys {
		public String totlRsltCnt = "TOTL_RSLT_CNT";
		public String totlPageNcnt = "TOTL_PAGE_NCNT";
		public String contInfoRec = "CONT_INFO_REC";
	}

	public Keys keys = new Keys();

	public SearchResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	/**
	 * Reads the CONT_INFO_REC record, the only record key in this class, and builds a new
	 * ContactItem from it on every call.
	 */
	public ContactItem getTRAN_KIND_REC() throws JSONException {
		return new ContactItem(getRecord(keys.contInfoRec));
	}

	public String getTOTL_RSLT_CNT() throws JSONException {
		return getString(keys.totlRsltCnt);
	}

	public String getTOTL_PAGE_NCNT() throws JSONException {
		return getString(keys.totlPageNcnt);
	}

}
