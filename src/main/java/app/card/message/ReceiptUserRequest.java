/*
 * Builds an outgoing message with a CDN string and an RCPT_USER_REC array, the same two key names
 * CardApprovalRequest writes for those fields.
 */
package app.card.message;

import org.json.JSONArray;

import app.common.net.protocol.record.MessageRecord;

public class ReceiptUserRequest extends MessageRecord  {
	public final static String TXNO = "IBK_MBL_D003";
	/**
	 * Per-instance, mutable key names.
	 */
	public ReceiptUserRequestKeys keys = new ReceiptUserRequestKeys();
	public void setCDN(String str) { body.put(keys.cdn, str); }
	public void setRCPT_USER_REC(JSONArray jsonarray) { body.put(keys.rcptUserRec, jsonarray); }


	public ReceiptUserRequest() {
		super.initSendMessage();
	}
	
	public class ReceiptUserRequestKeys {
		public String cdn = "CDN";
		public String rcptUserRec = "RCPT_USER_REC";
	}
}
