/*
 * Wraps a received record and reads ten string fields plus two nested records from it. The nested
 * POPUP_REC and BANNER_REC records are fetched with the inherited getRecord and each wrapped in
 * its own response type, whose getters then read the P_ and B_ prefixed keys. All reads go through
 * the inherited accessors and can throw JSONException.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class MainInfoResponse extends MessageRecord {

	public MainInfoKeys keys = new MainInfoKeys();
	public String getUSER_ID()			throws JSONException { return getString(keys.userId);	}
	public String getUSER_NM()			throws JSONException { return getString(keys.userNm);	}
	public String getUSER_IMG_PATH()	throws JSONException { return getString(keys.userImgPath);	}
	public String getBSNN_NM()			throws JSONException { return getString(keys.bsnnNm);	}
	public String getCRTC_PATH()		throws JSONException { return getString(keys.crtcPath);	}
	public String getNOTI_AGREE_YN()	throws JSONException { return getString(keys.notiAgreeYn);	}
	public String getPUSH_CHRG_YN()		throws JSONException { return getString(keys.pushChrgYn);	}
	public String getADS_GB()			throws JSONException { return getString(keys.adsGb);	}
	public String getUSE_INTT_ID()		throws JSONException { return getString(keys.useInttId);	}
	public String getRCPT_STS()			throws JSONException { return getString(keys.rcptSts);	}
	/**
	 * Each call builds a new wrapper and reruns initRecvMessage on the nested record; keeping the
	 * returned object avoids repeating that work.
	 */
	public PopupAdsResponse getPOPUP_REC()	throws JSONException { return new PopupAdsResponse(getRecord(keys.popupRec)); }
	public BannerAdsResponse getBANNER_REC()throws JSONException { return new BannerAdsResponse(getRecord(keys.bannerRec)); }
	
	/**
	 * Does nothing beyond initRecvMessage; the nested records are only wrapped when their getters
	 * are called.
	 */
	public MainInfoResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	public class MainInfoKeys {
		public String userId = "USER_ID";
		public String userNm = "USER_NM";
		public String userImgPath = "USER_IMG_PATH";
		public String bsnnNm = "BSNN_NM";
		public String crtcPath = "CRTC_PATH";
		public String notiAgreeYn = "NOTI_AGREE_YN";
		public String pushChrgYn = "PUSH_CHRG_YN";
		public String adsGb = "ADS_GB";
		public String useInttId = "USE_INTT_ID";
		public String rcptSts = "RCPT_STS";
		public String popupRec = "POPUP_REC";
		public String bannerRec = "BANNER_REC";
	}
}
