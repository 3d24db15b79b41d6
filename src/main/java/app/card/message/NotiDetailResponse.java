/*
 * Exposes the fields of a received notification detail message. The constructor passes the raw
 * object to initRecvMessage, and every getter returns one string through getString, using its key
 * in keys. Besides the heading fields, the message carries five numbered pairs of image and target
 * page fields, and each pair is read by its own two getters.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class NotiDetailResponse extends MessageRecord {
	public class Keys {
		public String notiOrgNm = "NOTI_ORG_NM";
		public String notiOrgImg = "NOTI_ORG_IMG";
		public String titleNm = "TITLE_NM";
		public String inqDtm = "INQ_DTM";
		public String message = "MESSAGE";
		
		/**
		 * Five fixed slots, numbered 1 to 5. Nothing iterates over the numbers, so a sixth pair
		 * would need both a new key here and new getters.
		 */
		public String imgUrl1 = "IMG_URL_1";
		public String targetPageUrl1 = "TARGET_PAGE_URL_1";
		public String imgUrl2 = "IMG_URL_2";
		public String targetPageUrl2 = "TARGET_PAGE_URL_2";
		public String imgUrl3 = "IMG_URL_3";
		public String targetPageUrl3 = "TARGET_PAGE_URL_3";
		public String imgUrl4 = "IMG_URL_4";
		public String targetPageUrl4 = "TARGET_PAGE_URL_4";
		public String imgUrl5 = "IMG_URL_5";
		public String targetPageUrl5 = "TARGET_PAGE_URL_5";
	}

	public Keys keys = new Keys();

	public NotiDetailResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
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

	public String getMESSAGE() throws JSONException {
		return getString(keys.message);
	}

	/**
	 * Slot 1 of the pairs. The image and its target page are read separately, so a caller who
	 * wants both makes two lookups.
	 */
	public String getIMG_URL_1() throws JSONException {
		return getString(keys.imgUrl1);
	}

	public String getTARGET_PAGE_URL_1() throws JSONException {
		return getString(keys.targetPageUrl1);
	}

	public String getIMG_URL_2() throws JSONException {
		return getString(keys.imgUrl2);
	}

	public String getTARGET_PAGE_URL_2() throws JSONException {
		return getString(keys.targetPageUrl2);
	}

	public String getIMG_URL_3() throws JSONException {
		return getString(keys.imgUrl3);
	}

	public String getTARGET_PAGE_URL_3() throws JSONException {
		return getString(keys.targetPageUrl3);
	}

	public String getIMG_URL_4() throws JSONException {
		return getString(keys.imgUrl4);
	}

	public String getTARGET_PAGE_URL_4() throws JSONException {
		return getString(keys.targetPageUrl4);
	}

	public String getIMG_URL_5() throws JSONException {
		return getString(keys.imgUrl5);
	}

	public String getTARGET_PAGE_URL_5() throws JSONException {
		return getString(keys.targetPageUrl5);
	}

}
