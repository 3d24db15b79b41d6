package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

/**
 * Read-only view of a received affiliate receipt record. Each getter looks up one field by the
 * wire key held in the matching field below. The fields hold key names, not data.
 */
public class AffiliateReceiptInfo extends MessageRecord {
	
	/**
	 * These key names are public and non-final. Reassigning one changes which key its getter reads
	 * for this instance only.
	 */
	public String taxTypeCd = "TAX_TYPE_CD";
	public String vatRfndSts = "VAT_RFND_STS";
	public String cardCorpCd = "CARD_CORP_CD";
	public String apnAmt = "APN_AMT";
	public String suplAmt = "SUPL_AMT";
	public String vatAmt = "VAT_AMT";
	public String rpprNm = "RPPR_NM";
	public String afstNm = "AFST_NM";
	public String afstTpn = "AFST_TPN";
	public String afstZpcd = "AFST_ZPCD";
	public String afstAdr = "AFST_ADR";
	public String afstTpbcd = "AFST_TPBCD";
	public String afstTpbcdNm = "AFST_TPBCD_NM";
	public String rcptUserCnt = "RCPT_USER_CNT";
	public String ptlId = "PTL_ID";
	public String useInttId = "USE_INTT_ID";
	public String chnlId = "CHNL_ID";
	public String userId = "USER_ID";

	/**
	 * The received object must go through initRecvMessage before any getter is called, since every
	 * getter reads from it.
	 */
	public AffiliateReceiptInfo(Object obj) throws JSONException {
		super.initRecvMessage(obj);
	}
	
	/**
	 * 과세유형코드
	 * @return
	 * @throws JSONException
	 */
	public String getTAX_TYPE_CD() throws JSONException {

		return getString(taxTypeCd);
	}
	
	/**
	 * 부가VAT환급처리상태
	 * @return
	 * @throws JSONException
	 */
	public String getVAT_RFND_STS() throws JSONException {

		return getString(vatRfndSts);
	}
	
	/**
	 * 카드사코드
	 * @return
	 * @throws JSONException
	 */
	public String getCARD_CORP_CD() throws JSONException {

		return getString(cardCorpCd);
	}
	
	/**
	 * 거래금액
	 * @return
	 * @throws JSONException
	 */
	public String getAPN_AMT() throws JSONException {

		// Amounts come back as the raw string, not a number. Parsing and formatting are left to
		// the caller.
		return getString(apnAmt);
	}
	
	/**
	 * 공급가액
	 * @return
	 * @throws JSONException
	 */
	public String getSUPL_AMT() throws JSONException {

		return getString(suplAmt);
	}
	
	/**
	 * VAT금액
	 * @return
	 * @throws JSONException
	 */
	public String getVAT_AMT() throws JSONException {

		return getString(vatAmt);
	}
	
	/**
	 * 가맹점대표자성명
	 * @return
	 * @throws JSONException
	 */
	public String getRPPR_NM() throws JSONException {

		return getString(rpprNm);
	}
	
	/**
	 * 가맹점명
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_NM() throws JSONException {

		return getString(afstNm);
	}
	
	/**
	 * 가맹점전화번호
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_TPN() throws JSONException {

		return getString(afstTpn);
	}
	
	/**
	 * 가맹점우편번호
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_ZPCD() throws JSONException {

		return getString(afstZpcd);
	}
	
	/**
	 * 가맹점주소
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_ADR() throws JSONException {

		return getString(afstAdr);
	}
	
	/**
	 * 가맹점업종코드
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_TPBCD() throws JSONException {

		return getString(afstTpbcd);
	}
	
	/**
	 * 가맹점업종명
	 * @return
	 * @throws JSONException
	 */
	public String getAFST_TPBCD_NM() throws JSONException {

		return getString(afstTpbcdNm);
	}
	
	/**
	 * 영수증이용자수
	 * @return
	 * @throws JSONException
	 */
	public String getRCPT_USER_CNT() throws JSONException {

		// The user count also comes back as a string, so the caller has to convert it before doing
		// any arithmetic.
		return getString(rcptUserCnt);
	}
	
	/**
	 * 포탈ID
	 * @return
	 * @throws JSONException
	 */
	public String getPTL_ID() throws JSONException {

		return getString(ptlId);
	}
	
	/**
	 * 기관아이디
	 * @return
	 * @throws JSONException
	 */
	public String getUSE_INTT_ID() throws JSONException {

		return getString(useInttId);
	}
	
	/**
	 * 채널아이디
	 * @return
	 * @throws JSONException
	 */
	public String getCHNL_ID() throws JSONException {

		return getString(chnlId);
	}
	
	/**
	 * 사용자아이디
	 * @return
	 * @throws JSONException
	 */
	public String getUSER_ID() throws JSONException {

		return getString(userId);
	}

	
	
}
