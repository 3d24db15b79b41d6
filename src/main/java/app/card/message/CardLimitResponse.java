/*
 * Exposes the fields of a received card limit message as strings. The constructor passes the raw
 * object to initRecvMessage in the base class, and every getter then fetches one value through
 * getString, using the key stored in keys. Amounts come back as the text the message carries, so
 * any arithmetic on them needs parsing by the caller.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONException;

public class CardLimitResponse extends MessageRecord {
	/**
	 * Each key is a plain public field of this per-instance object. Writing a new string into one
	 * changes what the matching getter looks up, for this instance only.
	 */
	public class Keys {
		public String mmbrNm = "MMBR_NM";

		public String enprTolmAmt = "ENPR_TOLM_AMT";
		public String enprTtalUseAmt = "ENPR_TTAL_USE_AMT";
		public String enprRmltAmt = "ENPR_RMLT_AMT";
		public String enprBsunNo = "ENPR_BSUN_NO";

		public String bsunTolmAmt = "BSUN_TOLM_AMT";
		public String bsunTtalUseAmt = "BSUN_TTAL_USE_AMT";
		public String bsunRmltAmt = "BSUN_RMLT_AMT";
		public String cdn = "CDN";

		public String cardTolmAmt = "CARD_TOLM_AMT";
		public String cardTtalUseAmt = "CARD_TTAL_USE_AMT";
		public String cardRmngLmtAmt = "CARD_RMNG_LMT_AMT";
		public String ovlmAmt = "OVLM_AMT";
		
		public String ovrsUseAmt = "OVRS_USE_AMT";
		public String ovrsRmltAmt = "OVRS_RMLT_AMT";
		public String oatmLmtAmt = "OATM_LMT_AMT";
		public String oatmUseAmt = "OATM_USE_AMT";
		public String oatmRmltAmt = "OATM_RMLT_AMT";
		
		public String scrpProcDtm = "SCRP_PROC_DTM";
		public String notiCnt = "NOTI_CNT";
	}

	public Keys keys = new Keys();

	/**
	 * keys is set before initRecvMessage runs, because field initializers execute right after the
	 * implicit super() call and before this constructor body.
	 */
	public CardLimitResponse(Object js) throws JSONException {
		super.initRecvMessage(js);
	}

	public String getMMBR_NM() throws JSONException {
		return getString(keys.mmbrNm);
	}

	public String getENPR_BSUN_NO() throws JSONException {
		return getString(keys.enprBsunNo);
	}

	public String getENPR_TOLM_AMT() throws JSONException {
		return getString(keys.enprTolmAmt);
	}

	public String getENPR_TTAL_USE_AMT() throws JSONException {
		return getString(keys.enprTtalUseAmt);
	}

	public String getENPR_RMLT_AMT() throws JSONException {
		return getString(keys.enprRmltAmt);
	}

	public String getBSUN_TOLM_AMT() throws JSONException {
		return getString(keys.bsunTolmAmt);
	}

	public String getBSUN_TTAL_USE_AMT() throws JSONException {
		return getString(keys.bsunTtalUseAmt);
	}

	public String getBSUN_RMLT_AMT() throws JSONException {
		return getString(keys.bsunRmltAmt);
	}

	public String getCDN() throws JSONException {
		return getString(keys.cdn);
	}

	public String getCARD_TOLM_AMT() throws JSONException {
		return getString(keys.cardTolmAmt);
	}

	public String getCARD_TTAL_USE_AMT() throws JSONException {
		return getString(keys.cardTtalUseAmt);
	}

	public String getCARD_RMNG_LMT_AMT() throws JSONException {
		return getString(keys.cardRmngLmtAmt);
	}

	public String getOVLM_AMT() throws JSONException {
		return getString(keys.ovlmAmt);
	}
	
	public String getOVRS_USE_AMT() throws JSONException {
		return getString(keys.ovrsUseAmt);
	}

	public String getOVRS_RMLT_AMT() throws JSONException {
		return getString(keys.ovrsRmltAmt);
	}

	public String getOATM_LMT_AMT() throws JSONException {
		return getString(keys.oatmLmtAmt);
	}

	public String getOATM_USE_AMT() throws JSONException {
		return getString(keys.oatmUseAmt);
	}

	public String getOATM_RMLT_AMT() throws JSONException {
		return getString(keys.oatmRmltAmt);
	}

	public String getSCRP_PROC_DTM() throws JSONException {
		return getString(keys.scrpProcDtm);
	}

	/**
	 * The count arrives as a string, so callers must parse it before doing any arithmetic with it.
	 */
	public String getNOTI_CNT() throws JSONException {
		return getString(keys.notiCnt);
	}
}
