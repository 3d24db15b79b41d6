/*
 * Builds the outgoing search request: after initSendMessage, the setters write SRCH_WORD,
 * PAGE_PER_CNT and PAGE_NO into body as strings.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class SearchRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_L005";

	public class Keys {
		public String srchWord = "SRCH_WORD";
		public String pagePerCnt = "PAGE_PER_CNT";
		public String pageNo = "PAGE_NO";
	}

	public Keys keys = new Keys();

	public SearchRequest() {
		super.initSendMessage();
	}

	public void setSRCH_WORD(String value) {
		body.put(keys.srchWord, value);
	}
	
	/**
	 * Paging values are passed as strings, so callers convert numbers before calling. Nothing here
	 * checks their range.
	 */
	public void setPAGE_PER_CNT(String value) {
		body.put(keys.pagePerCnt, value);
	}
	
	public void setPAGE_NO(String value) {
		body.put(keys.pageNo, value);
	}

}
