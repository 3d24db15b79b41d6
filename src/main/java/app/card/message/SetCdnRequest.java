/*
 * Builds the outgoing request that carries CDN and AFST_NO. The constructor runs initSendMessage,
 * then each setter writes its string into body under the key from keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class SetCdnRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_L004";

	public class Keys {
		public String cdn = "CDN";
		public String afstNo = "AFST_NO";
	}

	public Keys keys = new Keys();

	public SetCdnRequest() {
		super.initSendMessage();
	}
	
	public void setCDN(String value) {
		body.put(keys.cdn, value);
	}
	
	public void setAFST_NO(String value) {
		body.put(keys.afstNo, value);
	}

}
