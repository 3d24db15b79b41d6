/*
 * Wraps one received record and reads six RCPT_USER_ string fields; RcptUserRecResponse creates it
 * from its nested record.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class ReceiptUserInfo extends MessageRecord {
	public ReceiptUserInfoKeys keys = new ReceiptUserInfoKeys();
	
	/**
	 * The first three getters are named RCPT_RFS_ but read RCPT_USER_ keys, for example
	 * getRCPT_RFS_HPNO returns the RCPT_USER_HPNO value; go by the key strings in keys.
	 */
	public String getRCPT_RFS_HPNO() 		throws JSONException { return getString(keys.userHpno); }
	public String getRCPT_RFS_NM() 			throws JSONException { return getString(keys.userNm); }
	public String getRCPT_RFS_USER_NO() 	throws JSONException { return getString(keys.userNo); }
	public String getRCPT_USER_BSNN_NM() 	throws JSONException { return getString(keys.userBsnnNm); }
	public String getRCPT_USER_PSN_NM() 	throws JSONException { return getString(keys.userPsnNm); }
	public String getRCPT_USER_PSN_IMG() 	throws JSONException { return getString(keys.userPsnImg); }
	
	
	/**
	 * Accepts any Object and leaves checking it to initRecvMessage.
	 */
	public ReceiptUserInfo(Object data) throws JSONException {
		super.initRecvMessage(data);	
	}

	
	public class ReceiptUserInfoKeys {
		public String userHpno = "RCPT_USER_HPNO";
		public String userNm = "RCPT_USER_NM";
		public String userNo = "RCPT_USER_NO";
		public String userBsnnNm = "RCPT_USER_BSNN_NM";
		public String userPsnNm = "RCPT_USER_PSN_NM";
		public String userPsnImg = "RCPT_USER_PSN_IMG";
		
	}
}
