/*
 * Wraps a received record and reads five string fields from it, all keyed with a B_ prefix;
 * MainInfoResponse builds it from its BANNER_REC record.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class BannerAdsResponse extends MessageRecord {
	
	public BannerAdsKeys keys = new BannerAdsKeys();
	public String getB_EXPS_CD() 		throws JSONException { return getString(keys.expsCd); }
	public String getB_ADS_SEQ() 		throws JSONException { return getString(keys.adsSeq); }
	public String getB_ADS_AOS_URL() 	throws JSONException { return getString(keys.adsAosUrl); }
	public String getB_ADS_IOS_URL() 	throws JSONException { return getString(keys.adsIosUrl); }
	public String getB_ADS_LANDING_URL()throws JSONException { return getString(keys.adsLandingUrl); }

	
	/**
	 * Hands the raw data to the inherited initRecvMessage; a JSONException from it aborts
	 * construction, so any built instance has passed that step.
	 */
	public BannerAdsResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	
	public class BannerAdsKeys {
		public String expsCd = "B_EXPS_CD";
		public String adsSeq = "B_ADS_SEQ";
		public String adsAosUrl = "B_ADS_AOS_URL";
		public String adsIosUrl = "B_ADS_IOS_URL";
		public String adsLandingUrl = "B_ADS_LANDING_URL";
	}
}
