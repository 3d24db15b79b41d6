/*
 * Reads one card entry out of a received message. The constructor feeds the raw object to
 * initRecvMessage, and each getter returns one field through getString, using its key in keys.
 * CardListResponse builds instances of this class from its REC record.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class CardListItem extends MessageRecord {

	public class Keys {
		public String cardNo = "CARD_NO";
		public String alncCdNm = "ALNC_CD_NM";
		public String userStts = "USER_STTS";
		public String what = "WHAT";
		public String cardBynm = "CARD_BYNM";
		public String pushChrgYn = "PUSH_CHRG_YN";
	}

	public Keys keys = new Keys();

	public CardListItem(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getCARD_NO() throws JSONException {
		return getString(keys.cardNo);
	}

	public String getALNC_CD_NM() throws JSONException {
		return getString(keys.alncCdNm);
	}

	/**
	 * Returned as the raw status text; this class gives its values no meaning.
	 */
	public String getUSER_STTS() throws JSONException {
		return getString(keys.userStts);
	}

	public String getWHAT() throws JSONException {
		return getString(keys.what);
	}

	public String getCARD_BYNM() throws JSONException {
		return getString(keys.cardBynm);
	}

	public String getPUSH_CHRG_YN() throws JSONException {
		return getString(keys.pushChrgYn);
	}
}
