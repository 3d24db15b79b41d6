/*
 * Reads one contact entry from a received message; SearchResponse builds it from its CONT_INFO_REC
 * record. The constructor passes the raw object to initRecvMessage, and each getter looks up one
 * field through getString, using its key from keys. Nothing is cached, so repeated calls read
 * again.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class ContactItem extends MessageRecord {
	public class Keys {
		public String clphNo = "CLPH_NO";
		public String flnm = "FLNM";
		public String bsnnNm = "BSNN_NM";
		public String dvsnNm = "DVSN_NM";
		public String jbclNm = "JBCL_NM";
		public String rsptNm = "RSPT_NM";
		public String eml = "EML";
		public String prflPhtg = "PRFL_PHTG";
	}

	public Keys keys = new Keys();

	public ContactItem(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getCLPH_NO() throws JSONException {
		return getString(keys.clphNo);
	}

	public String getFLNM() throws JSONException {
		return getString(keys.flnm);
	}

	public String getBSNN_NM() throws JSONException {
		return getString(keys.bsnnNm);
	}

	public String getDVSN_NM() throws JSONException {
		return getString(keys.dvsnNm);
	}

	public String getJBCL_NM() throws JSONException {
		return getString(keys.jbclNm);
	}

	public String getRSPT_NM() throws JSONException {
		return getString(keys.rsptNm);
	}

	public String getEML() throws JSONException {
		return getString(keys.eml);
	}

	/**
	 * Comes back as a string like every other field here; this class does no decoding of the
	 * value.
	 */
	public String getPRFL_PHTG() throws JSONException {
		return getString(keys.prflPhtg);
	}

}
