/*
 * Holds one advertisement's fields as plain strings with getters and setters, with no validation
 * and no defaults, so unset fields stay null.
 */
package com.bridetra.telvavia.adapter.item;

/**
 * One banner or popup advertisement: exposure code, sequence, image URLs and landing URL.
 */
public class Ads_Item {
    /**
     * Exposure code and sequence are the only fields AdvertisePopup fills when it reports a
     * showing; the URL fields stay null on that item.
     */
    public String P_EXPS_CD;
    public String P_ADS_SEQ;
    public String P_ADS_AOS_URL;
    public String P_ADS_IOS_URL;
    public String P_ADS_LANDING_URL;

    public String getP_EXPS_CD() {
        return P_EXPS_CD;
    }

    public void setP_EXPS_CD(String P_EXPS_CD) {
        this.P_EXPS_CD = P_EXPS_CD;
    }

    public String getP_ADS_SEQ() {
        return P_ADS_SEQ;
    }

    public void setP_ADS_SEQ(String P_ADS_SEQ) {
        this.P_ADS_SEQ = P_ADS_SEQ;
    }

    public String getP_ADS_AOS_URL() {
        return P_ADS_AOS_URL;
    }

    public void setP_ADS_AOS_URL(String P_ADS_AOS_URL) {
        this.P_ADS_AOS_URL = P_ADS_AOS_URL;
    }

    public String getP_ADS_IOS_URL() {
        return P_ADS_IOS_URL;
    }

    public void setP_ADS_IOS_URL(String P_ADS_IOS_URL) {
        this.P_ADS_IOS_URL = P_ADS_IOS_URL;
    }

    public String getP_ADS_LANDING_URL() {
        return P_ADS_LANDING_URL;
    }

    public void setP_ADS_LANDING_URL(String P_ADS_LANDING_URL) {
        this.P_ADS_LANDING_URL = P_ADS_LANDING_URL;
    }
}
