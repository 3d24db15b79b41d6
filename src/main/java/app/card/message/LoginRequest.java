/*
 * Builds an outgoing message with five string fields, each written into the inherited body under
 * the name in keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class LoginRequest extends MessageRecord {
	
	public final static String TXNO = "IBK_MBL_P007";
	public LoginKeys keys = new LoginKeys();
	public void setUSER_ID(String str) { body.put(keys.userId, str); }
	/**
	 * setUSER_PW and setENC_GB are independent setters; this class does not link them or transform
	 * either value.
	 */
	public void setUSER_PW(String str) { body.put(keys.userPw, str); }
	public void setSESSION_ID(String str) { body.put(keys.sessionId, str); }
	public void setTOKEN(String str) { body.put(keys.token, str); }
	public void setENC_GB(String str) { body.put(keys.encGb, str); }
	
	
	public LoginRequest() {
		super.initSendMessage();
	}
	
	public class LoginKeys {
		public String userId = "USER_ID";
		public String userPw = "USER_PW";
		public String sessionId = "SESSION_ID";
		public String token = "TOKEN";
		public String encGb = "ENC_GB";
	}
}
