/*
 * Reads one code and name pair from a received message. TranKindResponse builds it from its
 * TRAN_KIND_REC record, and both getters go through getString.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class TranKindItem extends MessageRecord {
	public class Keys {
		public String tranKindCd = "TRAN_KIND_CD";
		public String tranKindNm = "TRAN_KIND_NM";
	}

	public Keys keys = new Keys();

	public TranKindItem(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getTRAN_KIND_CD() throws JSONException {
		return getString(keys.tranKindCd);
	}

	public String getTRAN_KIND_NM() throws JSONException {
		return getString(keys.tranKindNm);
	}
}
