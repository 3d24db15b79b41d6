/*
 * Builds the receipt-submission-complete request for transaction IBK_MBL_P004, keyed by card
 * number, approval date, time and number, and receipt sequence number, plus an approval type.
 */
package app.card.message;

import org.json.JSONArray;

import app.common.net.protocol.record.MessageRecord;

/**
 * 영수증제출완료 요청 (IBK_MBL_P004) 
 *
 */
public class ReceiptSubmitRequest  extends MessageRecord {
 
	public static final String TXNO = "IBK_MBL_P004";
	
    public ReceiptSubmitRequestKeys keys = new ReceiptSubmitRequestKeys();

    public ReceiptSubmitRequest() { super.initSendMessage(); }


    public void setAPN(String var) { body.put(keys.apn, var); } // 승인번호

    /**
     * Among the receipt requests in this package, only this one sends ATHZ_GB.
     */
    public void setATHZ_GB(String var) { body.put(keys.athzGb, var); } // 승인구분

    public void setATHZ_HMS(String var) { body.put(keys.athzHms, var); } // 승인시분초

    public void setATHZ_YMD(String var) { body.put(keys.athzYmd, var); } // 승인일자

    public void setCDN(String var) { body.put(keys.cdn, var); } // 카드번호

    public void setRCPT_SEQNO(String var) { body.put(keys.rcptSeqno, var); } // 영수증일련번호

    /**
     * The user record goes in as a JSONArray under RCPT_USER_REC, the same key the registration
     * request uses.
     */
    public void setRCPT_USER_REC(JSONArray var) { body.put(keys.rcptUserRec, var); } // 영수증이용자Record



    public class ReceiptSubmitRequestKeys{  

        public String cdn = "CDN";

        public String rcptUserRec = "RCPT_USER_REC";

        public String athzGb = "ATHZ_GB";

        public String athzYmd = "ATHZ_YMD";

        public String athzHms = "ATHZ_HMS";

        public String apn = "APN";

        public String rcptSeqno = "RCPT_SEQNO";

    }

}
