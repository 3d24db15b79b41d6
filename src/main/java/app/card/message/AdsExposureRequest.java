/*
 * Builds an outgoing message with six string fields; each setter writes its value into the
 * inherited body under the name held in keys, and the static TXNO gives the transaction code for
 * this request.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class AdsExposureRequest extends MessageRecord {
	
	public final static String TXNO = "IBK_MBL_P009";
	/**
	 * Each request gets its own key object; its fields are public and not final, so reassigning
	 * one changes where only this instance's setter writes.
	 */
	public AdsExposureKeys keys = new AdsExposureKeys();
	public void setUSER_ID(String str) { body.put(keys.userId, str); }
	public void setADS_GB(String str) { body.put(keys.adsGb, str); }
	public void setEXPS_CD(String str) { body.put(keys.expsCd, str); }
	public void setADS_SEQ(String str) { body.put(keys.adsSeq, str); }
	public void setADS_EXPS_DT(String str) { body.put(keys.adsExpsDt, str); }
	public void setADS_EXPS_TM(String str) { body.put(keys.adsExpsTm, str); }

	
	public AdsExposureRequest() {
		super.initSendMessage();
	}
	
	public class AdsExposureKeys {
		public String userId = "USER_ID";
		public String adsGb = "ADS_GB";
		public String expsCd = "EXPS_CD";
		public String adsSeq = "ADS_SEQ";
		public String adsExpsDt = "ADS_EXPS_DT";
		public String adsExpsTm = "ADS_EXPS_TM";
	}
}
