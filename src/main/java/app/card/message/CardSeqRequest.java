/*
 * Builds the outgoing request for TXNO. The constructor prepares a send message through the base
 * class, and the four setters each write one string into body under its key.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CardSeqRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_R005";

	public class Keys {
		public String seq = "SEQ";
		public String sndDtm = "SND_DTM";
		public String userId = "USER_ID";
		public String cardNo = "CARD_NO";
	}

	public Keys keys = new Keys();

	public CardSeqRequest() {
		super.initSendMessage();
	}

	public void setSEQ(String value) {
		body.put(keys.seq, value);
	}

	public void setSND_DTM(String value) {
		body.put(keys.sndDtm, value);
	}

	public void setUSER_ID(String value) {
		body.put(keys.userId, value);
	}

	public void setCardNo(String value) {
		body.put(keys.cardNo, value);
	}

}
