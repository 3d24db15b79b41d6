/*
 * Wraps a received message that holds a TRAN_KIND_REC record plus a separate code and name pair
 * prefixed RCMD. The record comes back as a TranKindItem, while the other two fields are read
 * directly as strings.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class TranKindResponse extends MessageRecord {
	public class Keys {
		public String tranKindRec = "TRAN_KIND_REC";
		public String rcmdTranKindCd = "RCMD_TRAN_KIND_CD";
		public String rcmdTranKindNm = "RCMD_TRAN_KIND_NM";
	}

	public Keys keys = new Keys();

	public TranKindResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public TranKindItem getTRAN_KIND_REC() throws JSONException {
		return new TranKindItem(getRecord(keys.tranKindRec));
	}

	public String getRCMD_TRAN_KIND_CD() throws JSONException {
		return getString(keys.rcmdTranKindCd);
	}

	public String getRCMD_TRAN_KIND_NM() throws JSONException {
		return getString(keys.rcmdTranKindNm);
	}
}
