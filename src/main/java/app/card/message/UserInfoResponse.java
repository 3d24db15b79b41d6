/*
 * Reads three string fields, USER_ID, USER_NM and REG_DTM, from a received message. The
 * constructor gives the raw object to initRecvMessage, and each getter fetches its field through
 * getString.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class UserInfoResponse extends MessageRecord {
	public class Keys {
		public String userId = "USER_ID";
		public String userNm = "USER_NM";
		public String regDtm = "REG_DTM";
	}

	public Keys keys = new Keys();

	public UserInfoResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getUSER_ID() throws JSONException {
		return getString(keys.userId);
	}

	public String getUSER_NM() throws JSONException {
		return getString(keys.userNm);
	}

	public String getREG_DTM() throws JSONException {
		return getString(keys.regDtm);
	}

}
