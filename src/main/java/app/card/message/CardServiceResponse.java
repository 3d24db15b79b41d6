/*
 * Wraps a received record and reads two strings from it, CARD_NO and SVC_TRM, through the
 * inherited getString.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class CardServiceResponse extends MessageRecord {
	
	public CardServiceKeys keys = new CardServiceKeys();
	public String getCARD_NO()			throws JSONException { return getString(keys.cardNo);	}
	public String getSVC_TRM()			throws JSONException { return getString(keys.svcTrm);	}
	/**
	 * Construction throws JSONException if initRecvMessage fails on the data.
	 */
	public CardServiceResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	public class CardServiceKeys {
		public String cardNo = "CARD_NO";
		public String svcTrm = "SVC_TRM";
	}
}
