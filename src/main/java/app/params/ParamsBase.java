/*
 * Base for the parameter classes: it owns the one Bundle their accessors read and write, and turns
 * it into an Intent when needed.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ParamsBase {
    public Bundle bundle;

    public ParamsBase(Context ctx) {
        bundle = new Bundle();
    }

    public ParamsBase(Context ctx, Intent intent) {
        // Missing extras give an empty Bundle, so later calls never see a null bundle.
        bundle = (intent.getExtras() != null) ? intent.getExtras() : new Bundle();
    }

    public ParamsBase(Context ctx, Bundle bundle) {
        if(bundle != null) {
            this.bundle = bundle;
        } else {
            this.bundle = new Bundle();
        }
    }

    // Returns "" when the key is absent
    public String getValue(String key) {
        if (!bundle.containsKey(key)) {
            return "";
        } else {
            // A key stored with a non-string value makes Bundle.getString return null here.
            return bundle.getString(key);
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Intent getIntent() {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }
}
