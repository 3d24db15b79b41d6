/*
 * Wraps a received record and reads four strings under lower-case c_ keys; the start and end dates
 * come back as raw strings, with no parsing or range check here.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class PopupInfoResponse extends MessageRecord {
	
	public PopupInfoKeys keys = new PopupInfoKeys();
	public String getC_POPUP_IMG_URL() 	throws JSONException { return getString(keys.popupImgUrl); }
	public String getC_START_DATE() 	throws JSONException { return getString(keys.startDate); }
	public String getC_END_DATE() 		throws JSONException { return getString(keys.endDate); }
	public String getC_TMP_ID() 		throws JSONException { return getString(keys.tmpId); }
	
	
	/**
	 * Any JSONException from initRecvMessage propagates out of construction.
	 */
	public PopupInfoResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	
	public class PopupInfoKeys {
		public String popupImgUrl = "c_popup_img_url";
		public String startDate = "c_start_date";
		public String endDate = "c_end_date";
		public String tmpId = "c_tmp_id";
	}
}
