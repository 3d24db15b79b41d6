/*
 * Wraps a received record and reads one string under the lower-case key c_use_intt_id, unlike
 * MainInfoResponse, which reads USE_INTT_ID.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class UseInttIdResponse extends MessageRecord {
	
	public UseInttIdKeys keys = new UseInttIdKeys();
	public String getUseInttId() throws JSONException {	return getString(keys.useInttId); }
	
	
	public UseInttIdResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	
	public class UseInttIdKeys {
		public String useInttId = "c_use_intt_id";
	}
}
