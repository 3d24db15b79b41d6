/*
 * Builds an outgoing message with five string fields written into the inherited body by its
 * setters, under the names held in keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class UserInquiryRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_P008";
	public UserInquiryKeys keys = new UserInquiryKeys();
	public void setUSER_ID(String str) { body.put(keys.userId, str); }
	public void setUSER_NM(String str) { body.put(keys.userNm, str); }
	public void setBSNN_NM(String str) { body.put(keys.bsnnNm, str); }
	public void setMOBL_CD(String str) { body.put(keys.moblCd, str); }
	/**
	 * INQR_TXT is taken as one string of any length; this class does not trim or limit it.
	 */
	public void setINQR_TXT(String str) { body.put(keys.inqrTxt, str); }
	

	public UserInquiryRequest() {
		super.initSendMessage();
	}
	
	public class UserInquiryKeys {
		public String userId = "USER_ID";
		public String userNm = "USER_NM";
		public String bsnnNm = "BSNN_NM";
		public String moblCd = "MOBL_CD";
		public String inqrTxt = "INQR_TXT";
	}
}
