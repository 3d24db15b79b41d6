/*
 * Wraps a received record whose RES_RCPT_USER_REC entry is read with getRecord and returned as a
 * new ReceiptUserInfo on each call.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class RcptUserRecResponse extends MessageRecord {
	public String resultKey = "RES_RCPT_USER_REC";
	public ReceiptUserInfo getRCPT_USER_REC() throws JSONException { return new ReceiptUserInfo(getRecord(resultKey)); }
	
	public RcptUserRecResponse(Object o) throws JSONException {
		super.initRecvMessage(o);
	}
}
