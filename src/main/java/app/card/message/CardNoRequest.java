/*
 * Builds an outgoing message carrying a single CARD_NO value; its setter is named setCardNo rather
 * than after the key.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CardNoRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_D101";
	public CardNoKeys keys = new CardNoKeys();
	public void setCardNo(String str) { body.put(keys.cardNo,str); }
	
	
	public CardNoRequest() {
		super.initSendMessage();
	}
	
	
	public class CardNoKeys {
		public String cardNo = "CARD_NO";
	}
}
