/*
 * Holds a single Bundle for the whole process in the Application object, replaced and read through
 * its accessors.
 */
package com.bridetra.telvavia.common;

import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application. It keeps the bundle of the last push that FCMMessagingService received,
 * until the main screens have shown it.
 */
public class BizApplication extends Application {

    /**
     * Starts as an empty Bundle, so readers get no null before the first push; setGCMBundle
     * replaces the reference rather than merging.
     */
    public Bundle gcmBundle = new Bundle();

    public Bundle getGCMBundle() {
        return gcmBundle;
    }

    public void setGCMBundle(Bundle bundle) {
        gcmBundle = bundle;
    }
}
