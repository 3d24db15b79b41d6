/*
 * Carries coupon values between screens as strings in a Bundle, with keys in lower case unlike the
 * other parameter classes. Lookups are case-sensitive, so "c_tmp_id" and "C_TMP_ID" are different
 * entries.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CouponParams extends ParamsBase {

    public CouponParams(Context ctx) {
        super(ctx);
    }

    public CouponParams(AppCompatActivity act, Intent intent) {
        super(act, intent);
    }

    public CouponParams(AppCompatActivity act, Bundle bundle) {
        super(act, bundle);
    }

    public CouponAccessor Param = new CouponAccessor();

    public class CouponAccessor {
        public String getC_TMP_ID() {
            return getValue("c_tmp_id");
        }
        public void setC_TMP_ID(String c_tmp_id) {
            bundle.putString("c_tmp_id", c_tmp_id);
        }
        public String getC_POPUP_IMG_URL() {
            return getValue("c_popup_img_url");
        }
        public void setC_POPUP_IMG_URL(String c_popup_img_url) {
            bundle.putString("c_popup_img_url", c_popup_img_url);
        }
        /**
         * Dates are stored and returned as given, with no parsing or checks; an unset date reads
         * back as "" through getValue, not null.
         */
        public String getC_START_DATE() {
            return getValue("c_start_date");
        }
        public void setC_START_DATE(String c_start_date) {
            bundle.putString("c_start_date", c_start_date);
        }
        public String getC_END_DATE() {
            return getValue("c_end_date");
        }
        public void setC_END_DATE(String c_end_date) {
            // putString replaces any earlier value under the same key, so the last setter call
            // wins.
            bundle.putString("c_end_date", c_end_date);
        }
    }
}
