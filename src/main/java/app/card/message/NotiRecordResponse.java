/*
 * Wraps a received notification message and yields its REC record as a NotiItem.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class NotiRecordResponse extends MessageRecord {
	/**
	 * Static and not final, so a single assignment changes the key that every instance reads.
	 */
	public static String KEY_ORG_REC = "REC";

	public NotiRecordResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public NotiItem getREC() throws JSONException{
		return new NotiItem(getRecord(KEY_ORG_REC));
	}
}
