/*
 * Builds an outgoing message holding a CDN string and an RCPT_RFS_REC array; the array setter
 * passes the caller's JSONArray to body.put.
 */
package app.card.message;

import org.json.JSONArray;

import app.common.net.protocol.record.MessageRecord;

public class ReceiptRefuseRequest extends MessageRecord {
	public final static String TXNO = "IBK_MBL_D002";
	public ReceiptRefuseKeys keys = new ReceiptRefuseKeys();
	public void setCDN(String str) { body.put(keys.cdn, str); }
	public void setRCPT_RFS_REC(JSONArray jsonArray) { body.put(keys.rcptRfsRec, jsonArray); }
	
	
	/**
	 * Send setup happens before any setter.
	 */
	public ReceiptRefuseRequest() {
		super.initSendMessage();
	}
	
	public class ReceiptRefuseKeys {
		public String cdn = "CDN";
		public String rcptRfsRec = "RCPT_RFS_REC";
	}
}
