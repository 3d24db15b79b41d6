package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

/**
 * 알림서비스 설정 전문
 * 
 *
 */
public class NotiSettingRecord extends MessageRecord {
	/**
	 * Built from a received message but also writable. Its setters go through setString on this
	 * record, while the request classes put values into body.
	 */
	public class Keys {
		/**
		 * Every value, including the start and end times, is held as a string. No range or format
		 * check happens here.
		 */
		public String notiSts = "NOTI_STS";           // 알림서비스 설정여부
		public String handoSts = "HANDO_STS";         // 한도초과 설정여부
		public String limitSts = "LIMIT_STS";         // 알림제한 설정여부
		public String limitStrtAmpm = "LIMIT_STRT_AMPM"; // 알림제한 시작 오전/오후 구분
		public String limitStrtTm = "LIMIT_STRT_TM";     // 알림제한 시작 시간
		public String limitEndGb = "LIMIT_END_GB";       // 알림제한 종료 구분
		public String limitEndAmpm = "LIMIT_END_AMPM";   // 알림제한 종료 오전/오후 구분
		public String limitEndTm = "LIMIT_END_TM";       // 알림제한 종료 시간
	}

	public Keys keys = new Keys();

	public NotiSettingRecord(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	/**
	 * Setters declare JSONException like the getters, because they go through setString.
	 */
	public void setNOTI_STS(String value) throws JSONException {
		setString(keys.notiSts, value);
	}
	public String getNOTI_STS() throws JSONException {
		return getString(keys.notiSts);
	}

	public void setHANDO_STS(String value) throws JSONException {
		setString(keys.handoSts, value);
	}
	public String getHANDO_STS() throws JSONException {
		return getString(keys.handoSts);
	}
	
	public void setLIMIT_STS(String value) throws JSONException {
		setString(keys.limitSts, value);
	}
	public String getLIMIT_STS() throws JSONException {
		return getString(keys.limitSts);
	}
	
	public void setLIMIT_STRT_AMPM(String value) throws JSONException {
		setString(keys.limitStrtAmpm, value);
	}
	public String getLIMIT_STRT_AMPM() throws JSONException {
		return getString(keys.limitStrtAmpm);
	}
	
	public void setLIMIT_STRT_TM(String value) throws JSONException {
		setString(keys.limitStrtTm, value);
	}
	public String getLIMIT_STRT_TM() throws JSONException {
		return getString(keys.limitStrtTm);
	}

	public void setLIMIT_END_GB(String value) throws JSONException {
		setString(keys.limitEndGb, value);
	}
	public String getLIMIT_END_GB() throws JSONException {
		return getString(keys.limitEndGb);
	}
	
	public void setLIMIT_END_AMPM(String value) throws JSONException {
		setString(keys.limitEndAmpm, value);
	}
	public String getLIMIT_END_AMPM() throws JSONException {
		return getString(keys.limitEndAmpm);
	}

	public void setLIMIT_END_TM(String value) throws JSONException {
		setString(keys.limitEndTm, value);
	}
	public String getLIMIT_END_TM() throws JSONException {
		return getString(keys.limitEndTm);
	}

}
