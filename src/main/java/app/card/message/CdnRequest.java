/*
 * Builds a one-field outgoing request: after initSendMessage runs in the constructor, setCDN
 * writes the CDN value into body.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class CdnRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_R102";
	
	public class Keys {
		public String cdn = "CDN";
	}

	public Keys keys = new Keys();

	public CdnRequest() {
		super.initSendMessage();
	}

	public void setCDN(String value) {
		body.put(keys.cdn, value);
	}

}
