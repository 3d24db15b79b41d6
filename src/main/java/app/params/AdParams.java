/*
 * Wraps a Bundle of advertisement string values behind typed getters and setters. The constructors
 * only choose where the Bundle comes from. The inner accessor reads and writes that same Bundle,
 * so values set through Param show up in getBundle and getIntent.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AdParams extends ParamsBase {
	
	public AdParams(Context ctx) {
		super(ctx);
	}
	 
	public AdParams(AppCompatActivity act, Intent intent) {
		super(act, intent);
	} 
	 
	public AdParams(AppCompatActivity act, Bundle bundle) {
		super(act, bundle);
	}
	
	/**
	 * Created with each instance; as an inner class it always works on this object's current
	 * bundle field.
	 */
	public AdAccessor Param = new AdAccessor();
	
	public class AdAccessor {
		public String getP_ADS_SEQ() {
	        return getValue("P_ADS_SEQ");
	    }
	    public void setP_ADS_SEQ(String p_ads_seq) {
	        bundle.putString("P_ADS_SEQ", p_ads_seq);
	    }
	    public String getP_EXPS_CD() {
	        return getValue("P_EXPS_CD");
	    }
	    public void setP_EXPS_CD(String p_exps_cd) {
	        bundle.putString("P_EXPS_CD", p_exps_cd);
	    }
	    public String getP_ADS_LANDING_URL() {
	        return getValue("P_ADS_LANDING_URL");
	    }
	    public void setP_ADS_LANDING_URL(String p_ads_landing_url) {
	        bundle.putString("P_ADS_LANDING_URL", p_ads_landing_url);
	    }
	    public String getP_ADS_AOS_URL() {
	        return getValue("P_ADS_AOS_URL");
	    }
	    public void setP_ADS_AOS_URL(String p_ads_aos_url) {
	        bundle.putString( "P_ADS_AOS_URL", p_ads_aos_url);
	    }
	}
}
