/*
 * Builds the receipt update request for transaction IBK_MBL_U002; it carries only five identifying
 * fields, card number, approval date and time, approval number and receipt sequence number, each
 * set into the body under its key.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

/**
 * 영수증 수정 요청 (IBK_MBL_U002) 
 *
 */
public class ReceiptUpdateRequest  extends MessageRecord {
 
	public static final String TXNO = "IBK_MBL_U002";
	
    public ReceiptUpdateRequestKeys keys = new ReceiptUpdateRequestKeys();

    public ReceiptUpdateRequest() { super.initSendMessage(); }


    public void setAPN(String var) { body.put(keys.apn, var); } // 승인번호

    public void setATHZ_HMS(String var) { body.put(keys.athzHms, var); } // 승인시분초

    public void setATHZ_YMD(String var) { body.put(keys.athzYmd, var); } // 승인일자

    public void setCDN(String var) { body.put(keys.cdn, var); } // 카드번호

    public void setRCPT_SEQNO(String var) { body.put(keys.rcptSeqno, var); } // 영수증일련번호



    /**
     * These key strings match those in the register and submit requests, so the same values can be
     * reused across them.
     */
    public class ReceiptUpdateRequestKeys{  

        public String cdn = "CDN";

        public String athzYmd = "ATHZ_YMD";

        public String athzHms = "ATHZ_HMS";

        public String apn = "APN";

        public String rcptSeqno = "RCPT_SEQNO";

    }

}
