package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

/**
 * 승인내역상세정보 ITEM
 *
 */
public class InquiryItemDetail extends MessageRecord {


    /**
     * Key names for one approval item. They are read through this instance by the getters below.
     */
    public InquiryItemDetailKeys keys = new InquiryItemDetailKeys();

    /**
     * The object passed in is the nested INQ_ITRN_SUB record, as SettlementInquiryResponse builds
     * it.
     */
    public InquiryItemDetail(Object obj) throws JSONException {
        super.initRecvMessage(obj);
    }

    /*아래까지 단일 필드*/



    // === 단일 필드 Getter 메서드 시작 === //
    /**
     * CDN
     * 카드번호(마스킹)
     * @return CDN
     */
    public String getCDN() throws JSONException {
        // The card number is returned exactly as the server sends it, with no formatting applied
        // here.
        return getString(keys.cdn);
    } // 카드번호(마스킹)


    /**
     * ATHZ_YMD
     * 승인일자
     * @return ATHZ_YMD
     */
    public String getATHZ_YMD() throws JSONException {
        // Approval date and time come in separate fields, both as strings. Combining or parsing
        // them is left to the caller.
        return getString(keys.athzYmd);
    } // 승인일자


    /**
     * ATHZ_HMS
     * 승인시분초
     * @return ATHZ_HMS
     */
    public String getATHZ_HMS() throws JSONException {
        return getString(keys.athzHms);
    } // 승인시분초


    /**
     * CNCL_YMD
     * 취소일자
     * @return CNCL_YMD
     */
    public String getCNCL_YMD() throws JSONException {
        // Cancellation date and amount are returned as sent. Nothing here checks whether the item
        // was cancelled.
        return getString(keys.cnclYmd);
    } // 취소일자


    /**
     * AFST_NM
     * 가맹점명
     * @return AFST_NM
     */
    public String getAFST_NM() throws JSONException {
        return getString(keys.afstNm);
    } // 가맹점명


    /**
     * AFST_NO
     * 가맹점번호
     * @return AFST_NO
     */
    public String getAFST_NO() throws JSONException {
        return getString(keys.afstNo);
    } // 가맹점번호


    /**
     * PDCD_DCD
     * 상품구분코드
     * @return PDCD_DCD
     */
    public String getPDCD_DCD() throws JSONException {
        return getString(keys.pdcdDcd);
    } // 상품구분코드


    /**
     * ATHZ_AMT
     * 승인금액
     * @return ATHZ_AMT
     */
    public String getATHZ_AMT() throws JSONException {
        // All amounts come back as strings, including approval, currency, cancellation and
        // discount amounts.
        return getString(keys.athzAmt);
    } // 승인금액


    /**
     * INSL_TRM
     * 할부기간
     * @return INSL_TRM
     */
    public String getINSL_TRM() throws JSONException {
        // The installment term is a string and is not converted to a number.
        return getString(keys.inslTrm);
    } // 할부기간


    /**
     * CRNC_AMT
     * 통화금액
     * @return CRNC_AMT
     */
    public String getCRNC_AMT() throws JSONException {
        return getString(keys.crncAmt);
    } // 통화금액


    /**
     * APN
     * 승인번호
     * @return APN
     */
    public String getAPN() throws JSONException {
        return getString(keys.apn);
    } // 승인번호


    /**
     * CCAL_CD
     * 통화코드
     * @return CCAL_CD
     */
    public String getCCAL_CD() throws JSONException {
        // Currency code and currency amount go together. The code tells how to read CRNC_AMT.
        return getString(keys.ccalCd);
    } // 통화코드


    /**
     * APLC_DCD
     * 적용구분코드
     * @return APLC_DCD
     */
    public String getAPLC_DCD() throws JSONException {
        return getString(keys.aplcDcd);
    } // 적용구분코드


    /**
     * CNCL_AMT
     * 취소금액
     * @return CNCL_AMT
     */
    public String getCNCL_AMT() throws JSONException {
        return getString(keys.cnclAmt);
    } // 취소금액


    /**
     * AFST_BZN
     * 가맹점사업자번호
     * @return AFST_BZN
     */
    public String getAFST_BZN() throws JSONException {
        return getString(keys.afstBzn);
    } // 가맹점사업자번호


    /**
     * ALNC_CD_NM
     * 연계서비스코드명
     * @return ALNC_CD_NM
     */
    public String getALNC_CD_NM() throws JSONException {
        return getString(keys.alncCdNm);
    } // 연계서비스코드명


    /**
     * BNG_YMD
     * 결제일자
     * @return BNG_YMD
     */
    public String getBNG_YMD() throws JSONException {
        return getString(keys.bngYmd);
    } // 결제일자


    /**
     * STSD_YMD
     * 결제예정일자
     * @return STSD_YMD
     */
    public String getSTSD_YMD() throws JSONException {
        return getString(keys.stsdYmd);
    } // 결제예정일자


    /**
     * NIIN_YN
     * 무이자여부
     * @return NIIN_YN
     */
    public String getNIIN_YN() throws JSONException {
        // The no-interest flag is returned as the raw string. Unlike the flags in
        // AppConfigResponse, it is not turned into a boolean.
        return getString(keys.niinYn);
    } // 무이자여부


    /**
     * AMSL_DSCN_AMT
     * 할인금액
     * @return AMSL_DSCN_AMT
     */
    public String getAMSL_DSCN_AMT() throws JSONException {
        return getString(keys.amslDscnAmt);
    } // 할인금액

    // === 단일 필드 Getter 메서드 끝 === //

    public class InquiryItemDetailKeys{

        public String cdn = "CDN";

        public String athzYmd = "ATHZ_YMD";

        public String athzHms = "ATHZ_HMS";

        public String cnclYmd = "CNCL_YMD";

        public String afstNm = "AFST_NM";

        public String afstNo = "AFST_NO";

        public String pdcdDcd = "PDCD_DCD";

        public String athzAmt = "ATHZ_AMT";

        public String inslTrm = "INSL_TRM";

        public String crncAmt = "CRNC_AMT";

        public String apn = "APN";

        public String ccalCd = "CCAL_CD";

        public String aplcDcd = "APLC_DCD";

        public String cnclAmt = "CNCL_AMT";

        public String afstBzn = "AFST_BZN";

        public String alncCdNm = "ALNC_CD_NM";

        public String bngYmd = "BNG_YMD";

        public String stsdYmd = "STSD_YMD";

        public String niinYn = "NIIN_YN";

        public String amslDscnAmt = "AMSL_DSCN_AMT";

    }
}
