/*
 * Builds an outgoing message with ten string fields, each setter writing into the inherited body
 * under the name held in keys.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class PushRegisterRequest extends MessageRecord {
	
	public final static String TXNO = "IBK_MBL_P003";
	public PushRegisterKeys keys = new PushRegisterKeys();
	public void setPUSHSERVER_KIND(String str) { body.put(keys.pushserverKind, str); }
	/**
	 * The setter is named setAPPID but writes under the key APP_ID, taken from keys.appId; the
	 * other setters match their key names exactly.
	 */
	public void setAPPID(String str) { body.put(keys.appId, str); }
	public void setPUSH_ID(String str) { body.put(keys.pushId, str); }
	public void setMODEL_NAME(String str) { body.put(keys.modelName, str); }
	public void setOS(String str) { body.put(keys.os, str); }
	public void setCOMPANY_ID(String str) { body.put(keys.companyId, str); }
	public void setDEVICE_ID(String str) { body.put(keys.deviceId, str); }
	public void setRELATION_KEY(String str) { body.put(keys.relationKey, str); }
	public void setRETRANS_YN(String str) { body.put(keys.retransYn, str); }
	public void setREMARK(String str) { body.put(keys.remark, str); }
	

	public PushRegisterRequest() {
		super.initSendMessage();
	}

	/**
	 * All key strings are distinct, so each setter owns one body entry; changing a string here
	 * changes the wire name for every new request.
	 */
	public class PushRegisterKeys {
		public String pushserverKind = "PUSHSERVER_KIND";
		public String appId = "APP_ID";
		public String pushId = "PUSH_ID";
		public String modelName = "MODEL_NAME";
		public String os = "OS";
		public String companyId = "COMPANY_ID";
		public String deviceId = "DEVICE_ID";
		
		public String relationKey = "RELATION_KEY";
		public String retransYn = "RETRANS_YN";
		public String remark = "REMARK";
	}
}
