/*
 * Wraps a received record and reads five string fields from it, all keyed with a P_ prefix;
 * MainInfoResponse builds it from its POPUP_REC record.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class PopupAdsResponse extends MessageRecord {
	
	/**
	 * The key layout mirrors BannerAdsResponse except for the prefix, so neither record can be
	 * read with the other's class.
	 */
	public PopupAdsKeys keys = new PopupAdsKeys();
	public String getP_EXPS_CD() 		throws JSONException { return getString(keys.expsCd); }
	public String getP_ADS_SEQ() 		throws JSONException { return getString(keys.adsSeq); }
	public String getP_ADS_AOS_URL() 	throws JSONException { return getString(keys.adsAosUrl); }
	public String getP_ADS_IOS_URL() 	throws JSONException { return getString(keys.adsIosUrl); }
	public String getP_ADS_LANDING_URL()throws JSONException { return getString(keys.adsLandingUrl); }
	
	
	public PopupAdsResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	
	public class PopupAdsKeys {
		public String expsCd = "P_EXPS_CD";
		public String adsSeq = "P_ADS_SEQ";
		public String adsAosUrl = "P_ADS_AOS_URL";
		public String adsIosUrl = "P_ADS_IOS_URL";
		public String adsLandingUrl = "P_ADS_LANDING_URL";
		
	}
}
