/*
 * Builds an outgoing message of twenty-nine string fields and two array fields, each setter
 * writing one value into the inherited body under the name held in keys. The constructor runs the
 * inherited send setup first, so setters are only reachable on a prepared instance. All thirty-one
 * key strings are distinct, so calls to different setters never touch the same entry and may come
 * in any order.
 */
package app.card.message;

import org.json.JSONArray;

import app.common.net.protocol.record.MessageRecord;

public class CardApprovalRequest extends MessageRecord{
	
	public final static String TXNO = "IBK_MBL_C004";
	/**
	 * Created per instance by a field initialiser, which runs before the constructor body; its
	 * fields are public and not final, so reassigning one redirects only this instance's setter.
	 */
	public CardApprovalKeys keys = new CardApprovalKeys();
	/**
	 * Dates, times and amounts all arrive as Strings and go to body.put unchanged here; no setter
	 * parses, formats or checks them, so the caller supplies the wire format.
	 */
	public void setREG_TX_CD(String str) { body.put(keys.regTxCd, str); }
	public void setCDN(String str) { body.put(keys.cdn, str); }
	public void setATHZ_YMD(String str) { body.put(keys.athzYmd, str); }
	public void setATHZ_HMS(String str) { body.put(keys.athzHms, str); }
	public void setAPN(String str) { body.put(keys.apn, str); }
	public void setATHZ_AMT(String str) { body.put(keys.athzAmt, str); }
	public void setSUPL_AMT(String str) { body.put(keys.suplAmt, str); }
	public void setVAT_AMT(String str) { body.put(keys.vatAmt, str); }
	public void setCNCL_YMD(String str) { body.put(keys.cnclYmd, str); }
	public void setCNCL_AMT(String str) { body.put(keys.cnclAmt, str); }
	public void setSTSD_YMD(String str) { body.put(keys.stsdYmd, str); }
	public void setINSL_TRM(String str) { body.put(keys.inslTrm, str); }
	public void setBNG_YMD(String str) { body.put(keys.bngYmd, str); }
	public void setALNC_CD_NM(String str) { body.put(keys.alncCdNm, str); }
	public void setCRNC_AMT(String str) { body.put(keys.crncAmt, str); }
	public void setAFST_BZN(String str) { body.put(keys.afstBzn, str); }
	public void setAFST_NO(String str) { body.put(keys.afstNo, str); }
	public void setRPPR_NM(String str) { body.put(keys.rpprNm, str); }
	public void setAFST_NM(String str) { body.put(keys.afstNm, str); }
	public void setAFST_TPN(String str) { body.put(keys.afstTpn, str); }
	public void setAFST_ZPCD(String str) { body.put(keys.afstZpcd, str); }
	public void setAFST_ADR(String str) { body.put(keys.afstAdr, str); }
	public void setAFST_TPBCD(String str) { body.put(keys.afstTpbcd, str); }
	public void setAFST_TPBCD_NM(String str) { body.put(keys.afstTpbcdNm, str); }
	public void setTAX_TYPE_CD(String str) { body.put(keys.taxTypeCd, str); }
	public void setVAT_RFND_STS(String str) { body.put(keys.vatRfndSts, str); }
	public void setTRAN_KIND_CD(String str) { body.put(keys.tranKindCd, str); }
	public void setTRAN_KIND_NM(String str) { body.put(keys.tranKindNm, str); }
	public void setSUMMARY(String str) { body.put(keys.summary, str); }
	/**
	 * The two record setters take a JSONArray built by the caller and pass it straight to
	 * body.put; this class adds no entries to it.
	 */
	public void setRCPT_USER_REC(JSONArray jsonArray) { body.put(keys.rcptUserRec, jsonArray); }
	public void setRCPT_IMG_REC(JSONArray jsonArray) { body.put(keys.rcptImgRec, jsonArray); }
	
	public CardApprovalRequest() {
		super.initSendMessage();
	}
	
	/**
	 * Each field's string matches its setter's suffix, for example setATHZ_YMD writes under
	 * ATHZ_YMD; editing a string here renames that field on the wire for new instances.
	 */
	public class CardApprovalKeys {
		public String regTxCd = "REG_TX_CD";
		public String cdn = "CDN";
		public String athzYmd = "ATHZ_YMD";
		public String athzHms = "ATHZ_HMS";
		public String apn = "APN";
		public String athzAmt = "ATHZ_AMT";
		public String suplAmt = "SUPL_AMT";
		public String vatAmt = "VAT_AMT";
		public String cnclYmd = "CNCL_YMD";
		public String cnclAmt = "CNCL_AMT";
		public String stsdYmd = "STSD_YMD";
		public String inslTrm = "INSL_TRM";
		public String bngYmd = "BNG_YMD";
		public String alncCdNm = "ALNC_CD_NM";
		public String crncAmt = "CRNC_AMT";
		public String afstBzn = "AFST_BZN";
		public String afstNo = "AFST_NO";
		public String rpprNm = "RPPR_NM";
		public String afstNm = "AFST_NM";
		public String afstTpn = "AFST_TPN";
		public String afstZpcd = "AFST_ZPCD";
		public String afstAdr = "AFST_ADR";
		public String afstTpbcd = "AFST_TPBCD";
		public String afstTpbcdNm = "AFST_TPBCD_NM";
		public String taxTypeCd = "TAX_TYPE_CD";
		public String vatRfndSts = "VAT_RFND_STS";
		public String tranKindCd = "TRAN_KIND_CD";
		public String tranKindNm = "TRAN_KIND_NM";
		public String summary = "SUMMARY";
		public String rcptUserRec = "RCPT_USER_REC";
		public String rcptImgRec = "RCPT_IMG_REC";
	}
}
