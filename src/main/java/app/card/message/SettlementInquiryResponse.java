package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

/**
 * 카드대금결제예상액 조회 응답
 *
 */
public class SettlementInquiryResponse extends MessageRecord {

    /**
     * Each response gets its own keys instance, and every getter below reads through it.
     */
    public SettlementInquiryResponseKeys keys = new SettlementInquiryResponseKeys();

    /**
     * The received object is handed to initRecvMessage before any getter is used.
     */
    public SettlementInquiryResponse(Object obj) throws JSONException {
		super.initRecvMessage(obj);
	}

	/*아래까지 단일 필드*/

    
    
 // === 단일 필드 Getter 메서드 시작 === //
    /**
    * MMBR_NM
    * 회원명
    * @return MMBR_NM
    */
    public String getMMBR_NM() throws JSONException {
        return getString(keys.mmbrNm);
    } // 회원명


   /**
    * BNCD
    * 은행코드
    * @return BNCD
    */
    public String getBNCD() throws JSONException {
        return getString(keys.bncd);
    } // 은행코드


   /**
    * STLM_ACN
    * 결제계좌
    * @return STLM_ACN
    */
    public String getSTLM_ACN() throws JSONException {
        return getString(keys.stlmAcn);
    } // 결제계좌


   /**
    * STLM_DD
    * 정산일
    * @return STLM_DD
    */
    public String getSTLM_DD() throws JSONException {
        return getString(keys.stlmDd);
    } // 정산일


   /**
    * ENTP_NM
    * 업체명
    * @return ENTP_NM
    */
    public String getENTP_NM() throws JSONException {
        return getString(keys.entpNm);
    } // 업체명


   /**
    * WON_PPRD_USE_TLSM_AMT
    * 원화선납이용합계금액
    * @return WON_PPRD_USE_TLSM_AMT
    */
    public String getWON_PPRD_USE_TLSM_AMT() throws JSONException {
        // Won and foreign-currency amounts arrive in separate WON_ and FRCY_ fields. All of them
        // are returned as strings, with no conversion or summing here.
        return getString(keys.wonPprdUseTlsmAmt);
    } // 원화선납이용합계금액


   /**
    * FRCY_PPRD_USE_TLSM_AMT
    * 외화선납이용합계금액
    * @return FRCY_PPRD_USE_TLSM_AMT
    */
    public String getFRCY_PPRD_USE_TLSM_AMT() throws JSONException {
        return getString(keys.frcyPprdUseTlsmAmt);
    } // 외화선납이용합계금액


   /**
    * WON_LSP_SUM_AMT
    * 원화LSP합계금액
    * @return WON_LSP_SUM_AMT
    */
    public String getWON_LSP_SUM_AMT() throws JSONException {
        return getString(keys.wonLspSumAmt);
    } // 원화LSP합계금액


   /**
    * FRCY_LSP_SUM_AMT
    * 외화LSP합계금액
    * @return FRCY_LSP_SUM_AMT
    */
    public String getFRCY_LSP_SUM_AMT() throws JSONException {
        return getString(keys.frcyLspSumAmt);
    } // 외화LSP합계금액


   /**
    * WON_INSL_AMT
    * 원화INSL금액
    * @return WON_INSL_AMT
    */
    public String getWON_INSL_AMT() throws JSONException {
        return getString(keys.wonInslAmt);
    } // 원화INSL금액


   /**
    * WON_CSRV_AMT
    * 원화CSRV금액
    * @return WON_CSRV_AMT
    */
    public String getWON_CSRV_AMT() throws JSONException {
        return getString(keys.wonCsrvAmt);
    } // 원화CSRV금액


   /**
    * FRCY_CSRV_AMT
    * 외화CSRV금액
    * @return FRCY_CSRV_AMT
    */
    public String getFRCY_CSRV_AMT() throws JSONException {
        return getString(keys.frcyCsrvAmt);
    } // 외화CSRV금액


   /**
    * WON_OVRS_CAWT_AMT
    * 원화해외현금가져오기금액
    * @return WON_OVRS_CAWT_AMT
    */
    public String getWON_OVRS_CAWT_AMT() throws JSONException {
        return getString(keys.wonOvrsCawtAmt);
    } // 원화해외현금가져오기금액


   /**
    * FRCY_OVRS_CAWT_AMT
    * 외화해외현금가져오기금액
    * @return FRCY_OVRS_CAWT_AMT
    */
    public String getFRCY_OVRS_CAWT_AMT() throws JSONException {
        return getString(keys.frcyOvrsCawtAmt);
    } // 외화해외현금가져오기금액


   /**
    * INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD
    * INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD
    * @return INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD
    */
    public String getINQ_ITRN_SUB_NEXTKEY_ATHZ_YMD() throws JSONException {
        // These four next-key values use the same key names as the InquiryItemRequest paging
        // setters. Copying them into a new request asks for the following page.
        return getString(keys.nextKeyAthzYmd);
    } // INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD


   /**
    * INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS
    * INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS
    * @return INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS
    */
    public String getINQ_ITRN_SUB_NEXTKEY_ATHZ_HMS() throws JSONException {
        return getString(keys.nextKeyAthzHms);
    } // INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS


   /**
    * INQ_ITRN_SUB_NEXTKEY_CDN
    * INQ_ITRN_SUB_NEXTKEY_CDN
    * @return INQ_ITRN_SUB_NEXTKEY_CDN
    */
    public String getINQ_ITRN_SUB_NEXTKEY_CDN() throws JSONException {
        return getString(keys.nextKeyCdn);
    } // INQ_ITRN_SUB_NEXTKEY_CDN


   /**
    * INQ_ITRN_SUB_NEXTKEY_APN
    * INQ_ITRN_SUB_NEXTKEY_APN
    * @return INQ_ITRN_SUB_NEXTKEY_APN
    */
    public String getINQ_ITRN_SUB_NEXTKEY_APN() throws JSONException {
        return getString(keys.nextKeyApn);
    } // INQ_ITRN_SUB_NEXTKEY_APN


   /**
    * INQ_ITRN_SUB_ROWCOUNT
    * INQ_ITRN_SUB_ROWCOUNT
    * @return INQ_ITRN_SUB_ROWCOUNT
    */
    public String getINQ_ITRN_SUB_ROWCOUNT() throws JSONException {
        // The row count arrives as a string. The caller must parse it before comparing or looping
        // on it.
        return getString(keys.inqItrnSubRowcount);
    } // INQ_ITRN_SUB_ROWCOUNT
    // === 단일 필드 Getter 메서드 끝 === //


    /**
     * INQ_ITRN_SUB
     * @return InquiryItemDetail
     */
    public InquiryItemDetail getINQ_ITRN_SUB_LIST() throws JSONException {
        // INQ_ITRN_SUB is read as a nested record and wrapped in one InquiryItemDetail. A new
        // wrapper is built on every call.
        return new InquiryItemDetail(getRecord(keys.inqItrnSub));
    } // INQ_ITRN_SUB


   /**
    * NOTI_CNT
    * NOTI_CNT
    * @return NOTI_CNT
    */
    public String getNOTI_CNT() throws JSONException {
        // The notice count is returned as a string, like every other count in this class.
        return getString(keys.notiCnt);
    } // NOTI_CNT



    /**
     * Key names as sent by the server. Each getter above reads exactly one of them.
     */
    public class SettlementInquiryResponseKeys{  

        public String mmbrNm = "MMBR_NM";

        public String bncd = "BNCD";

        public String stlmAcn = "STLM_ACN";

        public String stlmDd = "STLM_DD";

        public String entpNm = "ENTP_NM";

        public String wonPprdUseTlsmAmt = "WON_PPRD_USE_TLSM_AMT";

        public String frcyPprdUseTlsmAmt = "FRCY_PPRD_USE_TLSM_AMT";

        public String wonLspSumAmt = "WON_LSP_SUM_AMT";

        public String frcyLspSumAmt = "FRCY_LSP_SUM_AMT";

        public String wonInslAmt = "WON_INSL_AMT";

        public String wonCsrvAmt = "WON_CSRV_AMT";

        public String frcyCsrvAmt = "FRCY_CSRV_AMT";

        public String wonOvrsCawtAmt = "WON_OVRS_CAWT_AMT";

        public String frcyOvrsCawtAmt = "FRCY_OVRS_CAWT_AMT";

        public String nextKeyAthzYmd = "INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD";

        public String nextKeyAthzHms = "INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS";

        public String nextKeyCdn = "INQ_ITRN_SUB_NEXTKEY_CDN";

        public String nextKeyApn = "INQ_ITRN_SUB_NEXTKEY_APN";

        public String inqItrnSubRowcount = "INQ_ITRN_SUB_ROWCOUNT";

        public String inqItrnSub = "INQ_ITRN_SUB";

        public String notiCnt = "NOTI_CNT";

    }
}
