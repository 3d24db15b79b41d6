/*
 * Builds the approval-detail request for transaction IBK_MBL_L101; after construction, callers set
 * the card number, the inquiry type and the four next-page keys, each stored in the body under a
 * string from the keys object.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

/**
 * 승인내역상세정보 요청 (IBK_MBL_L101) 
 *
 */
public class InquiryItemRequest  extends MessageRecord {
 
	public static final String TXNO = "IBK_MBL_L101";
	
    public InquiryItemRequestKeys keys = new InquiryItemRequestKeys();

    public InquiryItemRequest() { super.initSendMessage(); }


    public void setCDN(String var) { body.put(keys.cdn, var); } // 카드번호

    public void setINQ_CD(String var) { body.put(keys.inqCd, var); } // 조회구분

    /**
     * The four INQ_ITRN_SUB_NEXTKEY_* keys match those read by SettlementInquiryResponse, so
     * values from one reply can be copied here to ask for the following page.
     */
    public void setINQ_ITRN_SUB_NEXTKEY_APN(String var) { body.put(keys.nextKeyApn, var); } // 다음페이지키_승인번호

    public void setINQ_ITRN_SUB_NEXTKEY_ATHZ_HMS(String var) { body.put(keys.nextKeyAthzHms, var); } // 다음페이지키_승인시분초

    public void setINQ_ITRN_SUB_NEXTKEY_ATHZ_YMD(String var) { body.put(keys.nextKeyAthzYmd, var); } // 다음페이지키_승인일자

    public void setINQ_ITRN_SUB_NEXTKEY_CDN(String var) { body.put(keys.nextKeyCdn, var); } // 다음페이지키_카드번호



    public class InquiryItemRequestKeys{  

        public String inqCd = "INQ_CD";

        public String cdn = "CDN";

        public String nextKeyAthzYmd = "INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD";

        public String nextKeyAthzHms = "INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS";

        public String nextKeyCdn = "INQ_ITRN_SUB_NEXTKEY_CDN";

        public String nextKeyApn = "INQ_ITRN_SUB_NEXTKEY_APN";

    }
}
