/*
 * Builds the outgoing request that carries a single INQ_DT value, which setINQ_DT writes into body
 * after the constructor's initSendMessage.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class InqDateRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_R007";
	
	public class Keys {
		public String inqDt = "INQ_DT";
	}

	public Keys keys = new Keys();
	public InqDateRequest() {
		super.initSendMessage();
	}
	
	public void setINQ_DT(String value) {
		body.put(keys.inqDt, value);
	}
}
