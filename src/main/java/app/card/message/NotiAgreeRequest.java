/*
 * Builds an outgoing message with three string fields; NOTI_STS and HANDO_STS use the same key
 * names as in NotiStatusRequest, and each setter writes its value into the inherited body.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class NotiAgreeRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_C005";
	public NotiAgreeKeys keys = new NotiAgreeKeys();
	public void setNOTI_AGREE_YN(String str) { body.put(keys.notiAgreeYn, str); }
	public void setNOTI_STS(String str) { body.put(keys.notiSts, str); }
	public void setHANDO_STS(String str) { body.put(keys.handoSts, str); }
	
	public NotiAgreeRequest() {
		super.initSendMessage();
	}
	
	public class NotiAgreeKeys {
		public String notiAgreeYn = "NOTI_AGREE_YN";
		public String notiSts = "NOTI_STS";
		public String handoSts = "HANDO_STS";
	}
}
