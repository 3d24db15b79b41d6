/*
 * Carries six string fields for one RCPT user, all null until set, with plain getters and setters.
 * Parcelable support lets these items pass between screens in Intents or Bundles. CREATOR rebuilds
 * each item through the Parcel constructor, which reads fields in the same order writeToParcel
 * writes them.
 */
package com.bridetra.telvavia.adapter.item;

import android.os.Parcel;
import android.os.Parcelable;

public class USER_REC_ITEM implements Parcelable {
    public String RCPT_USER_NO;
    public String RCPT_USER_HPNO;
    public String RCPT_USER_NM;
    public String RCPT_USER_BSNN_NM;
    public String RCPT_USER_PSN_IMG;
    public String RCPT_USER_PSN_NM;
    /**
     * 생성자
     */
    public USER_REC_ITEM() {
    }
    /**
     * Order is NO, BSNN_NM, HPNO, NM, PSN_IMG, PSN_NM, which differs from declaration order but
     * matches writeToParcel; both must change together, or values land in the wrong fields.
     */
    public USER_REC_ITEM(Parcel in){
        RCPT_USER_NO = in.readString();
        RCPT_USER_BSNN_NM = in.readString();
        RCPT_USER_HPNO = in.readString();
        RCPT_USER_NM = in.readString();
        RCPT_USER_PSN_IMG = in.readString();
        RCPT_USER_PSN_NM = in.readString();
    }
    public String getRCPT_USER_NO() {
        return RCPT_USER_NO;
    }
    public void setRCPT_USER_NO(String RCPT_USER_NO) {
        this.RCPT_USER_NO = RCPT_USER_NO;
    }
    public String getRCPT_USER_HPNO() {
        return RCPT_USER_HPNO;
    }
    public void setRCPT_USER_HPNO(String RCPT_USER_HPNO) {
        this.RCPT_USER_HPNO = RCPT_USER_HPNO;
    }
    public String getRCPT_USER_NM() {
        return RCPT_USER_NM;
    }
    public void setRCPT_USER_NM(String RCPT_USER_NM) {
        this.RCPT_USER_NM = RCPT_USER_NM;
    }
    public String getRCPT_USER_BSNN_NM() {
        return RCPT_USER_BSNN_NM;
    }
    public void setRCPT_USER_BSNN_NM(String RCPT_USER_BSNN_NM) {
        this.RCPT_USER_BSNN_NM = RCPT_USER_BSNN_NM;
    }

    public String getRCPT_USER_PSN_IMG() {
        return RCPT_USER_PSN_IMG;
    }
    public void setRCPT_USER_PSN_IMG(String RCPT_USER_PSN_IMG) {
        this.RCPT_USER_PSN_IMG = RCPT_USER_PSN_IMG;
    }
    public String getRCPT_USER_PSN_NM() {
        return RCPT_USER_PSN_NM;
    }
    public void setRCPT_USER_PSN_NM(String RCPT_USER_PSN_NM) {
        this.RCPT_USER_PSN_NM = RCPT_USER_PSN_NM;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RCPT_USER_NO);
        dest.writeString(RCPT_USER_BSNN_NM);
        dest.writeString(RCPT_USER_HPNO);
        dest.writeString(RCPT_USER_NM);
        dest.writeString(RCPT_USER_PSN_IMG);
        dest.writeString(RCPT_USER_PSN_NM);
    }
    /**
     * Parcelable requires a public static field with this name; newArray lets the platform build
     * typed arrays of items.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public USER_REC_ITEM createFromParcel(Parcel source) {
            return new USER_REC_ITEM(source);
        }
        @Override
        public USER_REC_ITEM[] newArray(int size) {
            return new USER_REC_ITEM[size];
        }
    };
}
