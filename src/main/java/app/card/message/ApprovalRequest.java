/*
 * Builds the outgoing approval request: the constructor prepares a send message through the base
 * class, and each setter writes one field into the inherited body under the wire key held in keys.
 * Setters may run in any order. TXNO is not read in this class, so whatever sends the message must
 * supply it.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

import org.json.JSONArray;

/**
 * 승인 요청 전문
 */

public class ApprovalRequest extends MessageRecord {
    public static final String TXNO = "IBK_MBL_R103";

    /**
     * Wire key names held per instance. Each setter reads its key at the moment it is called, so
     * changing a field here changes what that instance writes.
     */
    public class Keys {
        public String cdn = "CDN";
        public String athzYmd = "ATHZ_YMD";
        public String athzHms = "ATHZ_HMS";
        public String apn = "APN";
        public String afstBzn = "AFST_BZN";
        public String afstNo = "AFST_NO";
        public String athzAmt = "ATHZ_AMT";
        public String cnclYmd = "CNCL_YMD";
        public String cnclAmt = "CNCL_AMT";
        public String rcptImgRec = "RCPT_IMG_REC";
    }

    public Keys keys = new Keys();

    public ApprovalRequest() {
        super.initSendMessage();
    }

    public void setCDN(String value) {
        body.put(keys.cdn, value);
    }

    public void setATHZ_YMD(String value) {
        body.put(keys.athzYmd, value);
    }

    public void setATHZ_HMS(String value) {
        body.put(keys.athzHms, value);
    }

    public void setAPN(String value) {
        body.put(keys.apn, value);
    }

    public void setAFST_BZN(String value) {
        body.put(keys.afstBzn, value);
    }

    public void setAFST_NO(String value) {
        body.put(keys.afstNo, value);
    }

    public void setATHZ_AMT(String value) {
        body.put(keys.athzAmt, value);
    }

    public void setCNCL_YMD(String value) {
        body.put(keys.cnclYmd, value);
    }

    public void setCNCL_AMT(String value) {
        body.put(keys.cnclAmt, value);
    }

    /**
     * Unlike the other setters, this one takes a JSONArray, so the receipt image field goes into
     * body as an array value.
     */
    public void setRCPT_IMG_REC(JSONArray value) {
        body.put(keys.rcptImgRec, value);
    }

}
