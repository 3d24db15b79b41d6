/*
 * Builds an outgoing message with eight string fields written into the inherited body. setCardNo
 * writes the CARD_NO key, while setCARD_NO1 to setCARD_NO4 each write a separate key, so the code
 * lets a caller set both forms in one body.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CardNumberRequest extends MessageRecord {
	
	public final static String TXNO = "IBK_MBL_R001";
	public CardNumberKeys keys = new CardNumberKeys();
	public void setCardNo(String str) { body.put(keys.cardNo,str); }
	public void setCARD_NO1(String str) { body.put(keys.cardNo1, str); }
	public void setCARD_NO2(String str) { body.put(keys.cardNo2, str); }
	public void setCARD_NO3(String str) { body.put(keys.cardNo3, str); }
	public void setCARD_NO4(String str) { body.put(keys.cardNo4, str); }
	public void setEXPR_TRM(String str) { body.put(keys.exprTrm, str); }
	public void setCVC_NO(String str) { body.put(keys.cvcNo, str); }
	public void setCARD_BYNM(String str) { body.put(keys.cardBynm, str); }
	
	
	public CardNumberRequest() {
		super.initSendMessage();
	}
	
	
	/**
	 * Every key string is distinct, so no two setters write the same entry.
	 */
	public class CardNumberKeys {
		public String cardNo = "CARD_NO";
		public String cardNo1 = "CARD_NO1";
		public String cardNo2 = "CARD_NO2";
		public String cardNo3 = "CARD_NO3";
		public String cardNo4 = "CARD_NO4";
		public String exprTrm = "EXPR_TRM";
		public String cvcNo = "CVC_NO";
		public String cardBynm = "CARD_BYNM";
	}
}
