/*
 * Moves the details of one receipt between screens as strings in a Bundle. The setters write to
 * the shared bundle, and the getters go through getValue. Every field, amounts and dates included,
 * is kept as text, so any number or date handling lies with the caller. An unset field reads back
 * as "", so a receipt with no cancellation fields gives "" for CNCL_AMT and CNCL_YMD rather than
 * null.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReceiptParams extends ParamsBase {

    public ReceiptParams(Context ctx) {
        super(ctx);
    }

    public ReceiptParams(AppCompatActivity act, Intent intent) {
        super(act, intent);
    }

    public ReceiptParams(AppCompatActivity act, Bundle bundle) {
        super(act, bundle);
    }

    /**
     * Each ReceiptParams gets its own accessor. Reading through Param after construction sees the
     * bundle the constructor chose, including extras from an incoming Intent.
     */
    public ReceiptAccessor Param = new ReceiptAccessor();

    public class ReceiptAccessor {
        public String getRCPT_RFS_STS() {
            return getValue("RCPT_RFS_STS");
        }
        public void setRCPT_RFS_STS(String kEY_RCPT_RFS_STS) {
            bundle.putString("RCPT_RFS_STS", kEY_RCPT_RFS_STS);
        }

        public String getRCPT_TX_STS() {
            return getValue("RCPT_TX_STS");
        }
        public void setRCPT_TX_STS(String kEY_RCPT_TX_STS) {
            bundle.putString("RCPT_TX_STS", kEY_RCPT_TX_STS);
        }

        public String getATHZ_YMD() {
            return getValue("ATHZ_YMD");
        }
        /**
         * ATHZ_YMD and ATHZ_HMS are separate keys; setting one leaves the other unchanged.
         */
        public void setATHZ_YMD(String kEY_ATHZ_YMD) {
            bundle.putString("ATHZ_YMD", kEY_ATHZ_YMD);
        }

        public String getATHZ_HMS() {
            return getValue("ATHZ_HMS");
        }
        public void setATHZ_HMS(String kEY_ATHZ_HMS) {
            bundle.putString("ATHZ_HMS", kEY_ATHZ_HMS);
        }

        // 영수증순번
        public String getRCPT_SEQNO() {
            return getValue("RCPT_SEQNO");
        }
        public void setRCPT_SEQNO(String kEY_RCPT_SEQNO) {
            bundle.putString("RCPT_SEQNO", kEY_RCPT_SEQNO);
        }

        // 승인금액
        public String getATHZ_AMT() {
            return getValue("ATHZ_AMT");
        }
        /**
         * Amounts are stored as given, so "1,000" and "1000" are kept as different strings.
         */
        public void setATHZ_AMT(String kEY_ATHZ_AMT) {
            bundle.putString("ATHZ_AMT", kEY_ATHZ_AMT);
        }

        // 취소금액
        public String getCNCL_AMT() {
            return getValue("CNCL_AMT");
        }
        public void setCNCL_AMT(String kEY_CNCL_AMT) {
            bundle.putString("CNCL_AMT", kEY_CNCL_AMT);
        }

        // 가맹점번호
        public String getAFST_NO() {
            return getValue("AFST_NO");
        }
        public void setAFST_NO(String kEY_AFST_NO) {
            bundle.putString("AFST_NO", kEY_AFST_NO);
        }

        // 가맹점명
        public String getAFST_NM() {
            return getValue("AFST_NM");
        }
        public void setAFST_NM(String kEY_AFST_NM) {
            bundle.putString("AFST_NM", kEY_AFST_NM);
        }

        // 카드명
        public String getCARD_BYNM() {
            return getValue("CARD_BYNM");
        }
        public void setCARD_BYNM(String kEY_CARD_BYNM) {
            // CARD_BYNM is the same key CardParams uses, so a Bundle built by one class can be
            // read by the other.
            bundle.putString("CARD_BYNM", kEY_CARD_BYNM);
        }

        // 취소일자
        public String getCNCL_YMD() {
            return getValue("CNCL_YMD");
        }
        public void setCNCL_YMD(String kEY_CNCL_YMD) {
            bundle.putString("CNCL_YMD", kEY_CNCL_YMD);
        }

        // 승인번호
        public String getAPN() {
            return getValue("APN");
        }
        public void setAPN(String kEY_APN) {
            bundle.putString("APN", kEY_APN);
        }

        /**
         * No value check is made; a null stored here keeps the key present, so getValue returns
         * null rather than "".
         */
        public String getCDN() {
            return getValue("CDN");
        }
        public void setCDN(String kEY_CDN) {
            bundle.putString("CDN", kEY_CDN);
        }

        // 가맹점사업자번호
        public String getAFST_BZN() {
            return getValue("AFST_BZN");
        }
        public void setAFST_BZN(String kEY_AFST_BZN) {
            bundle.putString("AFST_BZN", kEY_AFST_BZN);
        }
    }
}
