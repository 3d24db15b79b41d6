/*
 * Builds the receipt registration request for transaction IBK_MBL_U001. Card number, approval
 * date, time and number, and receipt sequence number identify the transaction, with the same key
 * strings as the update and submit requests; amounts, transaction kind and summary go in as
 * strings with no checks here.
 */
package app.card.message;

import org.json.JSONArray;

import app.common.net.protocol.record.MessageRecord;

/**
 * 영수증 등록 요청 (IBK_MBL_U001) 
 *
 */
public class ReceiptRegisterRequest extends MessageRecord {
 
	public static final String TXNO = "IBK_MBL_U001";
	
    public ReceiptRegisterRequestKeys keys = new ReceiptRegisterRequestKeys();

    /**
     * Setters write into the inherited body, so use them on an instance built by this constructor,
     * which first runs initSendMessage.
     */
    public ReceiptRegisterRequest() { super.initSendMessage(); }


    public void setAPN(String var) { body.put(keys.apn, var); } // 승인번호

    public void setATHZ_HMS(String var) { body.put(keys.athzHms, var); } // 승인시분초

    public void setATHZ_YMD(String var) { body.put(keys.athzYmd, var); } // 승인일자

    public void setCDN(String var) { body.put(keys.cdn, var); } // 카드번호

    /**
     * Unlike most setters this takes a JSONArray, so image entries go in as a nested list rather
     * than one string; the user record below works the same way.
     */
    public void setRCPT_IMG_REC(JSONArray var) { body.put(keys.rcptImgRec, var); } // 영수증이미지Record

    public void setRCPT_SEQNO(String var) { body.put(keys.rcptSeqno, var); } // 영수증일련번호

    public void setRCPT_USER_REC(JSONArray var) { body.put(keys.rcptUserRec, var); } // 영수증이용자Record

    public void setSUMMARY(String var) { body.put(keys.summary, var); } // 요약

    public void setSUPL_AMT(String var) { body.put(keys.suplAmt, var); } // 공급가액

    public void setTRAN_KIND_CD(String var) { body.put(keys.tranKindCd, var); } // 거래종류코드

    public void setTRAN_KIND_NM(String var) { body.put(keys.tranKindNm, var); } // 거래종류명

    public void setVAT_AMT(String var) { body.put(keys.vatAmt, var); } // VAT금액



    public class ReceiptRegisterRequestKeys{  

        public String cdn = "CDN";

        public String athzYmd = "ATHZ_YMD";

        public String athzHms = "ATHZ_HMS";

        public String apn = "APN";

        public String rcptSeqno = "RCPT_SEQNO";

        public String suplAmt = "SUPL_AMT";

        public String vatAmt = "VAT_AMT";

        public String tranKindCd = "TRAN_KIND_CD";

        public String tranKindNm = "TRAN_KIND_NM";

        public String summary = "SUMMARY";

        public String rcptUserRec = "RCPT_USER_REC";

        public String rcptImgRec = "RCPT_IMG_REC";

    }

}
