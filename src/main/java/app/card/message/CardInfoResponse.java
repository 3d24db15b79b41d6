/*
 * Wraps a received card information message. The constructor hands the raw object to the base
 * class's initRecvMessage, and each getter looks up one field through the inherited getString,
 * using the key stored in keys. Nothing is cached here, so every call reads again, and a
 * JSONException from the lookup passes straight to the caller.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class CardInfoResponse extends MessageRecord {
	/**
	 * Wire keys for the received fields. A getter reads its key when it is called, so changing one
	 * on an instance redirects that instance's getter.
	 */
	public class Keys {
		public String bizNo = "BIZ_NO";

		public String cardNo = "CARD_NO";
		public String exprTrm = "EXPR_TRM";
		public String cvcNo = "CVC_NO";
		public String cardBynm = "CARD_BYNM";

		public String bizNm = "BIZ_NM";
		public String ceoNm = "CEO_NM";
		public String alncCdNm = "ALNC_CD_NM";

		public String rsltCd = "RSLT_CD";
		public String rsltMsg = "RSLT_MSG";
	}

	public Keys keys = new Keys();

	/**
	 * keys is already assigned when initRecvMessage runs, because field initializers execute right
	 * after the implicit super() call and before this body.
	 */
	public CardInfoResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getBIZ_NO() throws JSONException {
		return getString(keys.bizNo);
	}

	public String getCARD_NO() throws JSONException {
		return getString(keys.cardNo);
	}

	public String getEXPR_TRM() throws JSONException {
		return getString(keys.exprTrm);
	}

	public String getCVC_NO() throws JSONException {
		return getString(keys.cvcNo);
	}

	public String getCARD_BYNM() throws JSONException {
		return getString(keys.cardBynm);
	}

	public String getBIZ_NM() throws JSONException {
		return getString(keys.bizNm);
	}

	public String getCEO_NM() throws JSONException {
		return getString(keys.ceoNm);
	}

	public String getALNC_CD_NM() throws JSONException {
		return getString(keys.alncCdNm);
	}

	public String getRSLT_CD() throws JSONException {
		return getString(keys.rsltCd);
	}

	public String getRSLT_MSG() throws JSONException {
		return getString(keys.rsltMsg);
	}


}
