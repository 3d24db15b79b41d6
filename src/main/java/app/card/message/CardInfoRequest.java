/*
 * Builds an outgoing message with three string fields, TX_CD, CARD_NO and EXPR_TRM, each written
 * into the inherited body by its setter.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CardInfoRequest extends MessageRecord{
	public final static String TXNO = "IBK_MBL_C006";
	/**
	 * Instance-owned key names, public and mutable per object.
	 */
	public CardInfoKeys keys = new CardInfoKeys();
	public void setTX_CD(String str) { body.put(keys.txCd, str); }
	public void setCARD_NO(String str) { body.put(keys.cardNo, str); }
	public void setEXPR_TRM(String str) { body.put(keys.exprTrm, str); }

	public CardInfoRequest() {
		super.initSendMessage();
	}
	
	public class CardInfoKeys {
		public String txCd = "TX_CD";
		public String cardNo = "CARD_NO";
		public String exprTrm = "EXPR_TRM";
	}
}
