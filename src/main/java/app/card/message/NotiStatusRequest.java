/*
 * Builds an outgoing message with eight string fields written into the inherited body under the
 * names in keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class NotiStatusRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_P005";
	public NotiStatusKeys keys = new NotiStatusKeys();
	public void setNOTI_STS(String str) { body.put(keys.notiSts, str); }
	public void setHANDO_STS(String str) { body.put(keys.handoSts, str); }
	/**
	 * The LIMIT_ values are separate plain strings: a START and an END group, each with its own
	 * _AMPM and _TM field, plus LIMIT_END_GB; no setter here combines or checks them, so the
	 * caller supplies a consistent set.
	 */
	public void setLIMIT_STS(String str) { body.put(keys.limitSts, str); }
	public void setLIMIT_STRT_AMPM(String str) { body.put(keys.limitStrtAmpm, str); }
	public void setLIMIT_STRT_TM(String str) { body.put(keys.limitStrtTm, str); }
	public void setLIMIT_END_GB(String str) { body.put(keys.limitEndGb, str); }
	public void setLIMIT_END_AMPM(String str) { body.put(keys.limitEndAmpm, str); }
	public void setLIMIT_END_TM(String str) { body.put(keys.limitEndTm, str); }
	
	/**
	 * Send setup runs once, in the constructor, before any setter.
	 */
	public NotiStatusRequest() {
		super.initSendMessage();
	}
	
	public class NotiStatusKeys {
		public String notiSts = "NOTI_STS";
		public String handoSts = "HANDO_STS";
		public String limitSts = "LIMIT_STS";
		public String limitStrtAmpm = "LIMIT_STRT_AMPM";
		public String limitStrtTm = "LIMIT_STRT_TM";
		public String limitEndGb = "LIMIT_END_GB";
		public String limitEndAmpm = "LIMIT_END_AMPM";
		public String limitEndTm = "LIMIT_END_TM";
	}
}
