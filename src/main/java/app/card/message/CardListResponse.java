/*
 * Wraps a received card list message and exposes its REC record as a CardListItem.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class CardListResponse extends MessageRecord {
	public class Keys {
		public String rec = "REC";
	}

	public Keys keys = new Keys();

	public CardListResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	/**
	 * Builds a new CardListItem on every call from whatever getRecord returns for REC.
	 */
	public CardListItem getCARD_LIST() throws JSONException {
		return new CardListItem(getRecord(keys.rec));
	}
}
