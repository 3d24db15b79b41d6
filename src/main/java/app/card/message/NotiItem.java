/*
 * Reads one notification entry from a received message; NotiRecordResponse builds it from its REC
 * record. The constructor feeds the raw object to initRecvMessage, and each getter returns one
 * field through getString, using its key. It carries only the first image and target page pair,
 * while NotiDetailResponse reads five.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class NotiItem extends MessageRecord {
	public class Keys {
		public String seq = "SEQ";
		public String sndDtm = "SND_DTM";
		public String userId = "USER_ID";
		public String cardNo = "CARD_NO";
		public String notiOrgNm = "NOTI_ORG_NM";
		public String notiOrgImg = "NOTI_ORG_IMG";
		public String titleNm = "TITLE_NM";
		public String inqDtm = "INQ_DTM";
		public String imgUrl1 = "IMG_URL_1";
		public String targetPageUrl1 = "TARGET_PAGE_URL_1";

	}

	public Keys keys = new Keys();

	public NotiItem(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	/**
	 * Returned as text; a caller that needs it as a number must parse it.
	 */
	public String getSEQ() throws JSONException {
		return getString(keys.seq);
	}

	public String getSND_DTM() throws JSONException {
		return getString(keys.sndDtm);
	}

	public String getUSER_ID() throws JSONException {
		return getString(keys.userId);
	}

	public String getCARD_NO() throws JSONException {
		return getString(keys.cardNo);
	}

	public String getNOTI_ORG_NM() throws JSONException {
		return getString(keys.notiOrgNm);
	}

	public String getNOTI_ORG_IMG() throws JSONException {
		return getString(keys.notiOrgImg);
	}

	public String getTITLE_NM() throws JSONException {
		return getString(keys.titleNm);
	}

	public String getINQ_DTM() throws JSONException {
		return getString(keys.inqDtm);
	}

	public String getIMG_URL_1() throws JSONException {
		return getString(keys.imgUrl1);
	}

	public String getTARGET_PAGE_URL_1() throws JSONException {
		return getString(keys.targetPageUrl1);
	}

}
