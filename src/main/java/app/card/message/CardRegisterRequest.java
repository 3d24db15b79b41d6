/*
 * Builds an outgoing message with seven string fields; each setter writes its value into the
 * inherited body under the name held in keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CardRegisterRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_C101";
	/**
	 * A fresh key object per request; its public fields can be reassigned, changing the names only
	 * this instance writes.
	 */
	public CardRegisterKeys keys = new CardRegisterKeys();
	public void setCARD_NO(String str) { body.put(keys.cardNo,str); }
	public void setEXPR_TRM(String str) { body.put(keys.exprTrm,str); }
	public void setCVC_NO(String str) { body.put(keys.cvcNo,str); }
	public void setBIZ_NO(String str) { body.put(keys.bizNo,str); }
	public void setBIZ_NM(String str) { body.put(keys.bizNm,str); }
	public void setALNC_CD_NM(String str) { body.put(keys.alncCdNm,str); }
	public void setCARD_BYNM(String str) { body.put(keys.cardBynm,str); }

	
	/**
	 * Field initialisers run before this body, so keys already exists when the inherited send
	 * setup is called.
	 */
	public CardRegisterRequest() {
		super.initSendMessage();
	}
	
	public class CardRegisterKeys {
		public String cardNo = "CARD_NO";
		public String exprTrm = "EXPR_TRM";
		public String cvcNo = "CVC_NO";
		public String bizNo = "BIZ_NO";
		public String bizNm = "BIZ_NM";
		public String alncCdNm = "ALNC_CD_NM";
		public String cardBynm = "CARD_BYNM";
	}
}
