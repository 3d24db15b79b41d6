/*
 * Device helpers: one builds a UUID from telephony identifiers and the Android ID, one checks
 * whether a class is the top activity of the most recent task, and one walks a view tree attaching
 * touch listeners that hide the soft keyboard.
 */
package app.text.format;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.UUID;

public class DeviceUtils {

    public static String createUUID(Context context) {
        String uuid = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null identifier into "null", so hashCode never hits a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        // The Android ID hash fills the high 64 bits. The low 64 bits put the device hash in the
        // upper half and OR in the serial hash, so the same identifiers always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uuid = deviceUuid.toString();
        return uuid;
    }

    public static boolean isCurrentActivity(Context context, String className)
    {
        ActivityManager am = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);

        ComponentName componentName;
        // getRunningTasks(1) returns at most one task, and get(0) throws if the list is empty. On
        // newer platforms it reports only the caller's own tasks.
        if(am != null) componentName = am.getRunningTasks(1).get(0).topActivity;
        else componentName = null;
        String strCompo = componentName != null ? componentName.getClassName() : null;
        return strCompo != null && strCompo.equals(className);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setHideKeyboard(final Context context, View v) {
        try {
            // EditText, ScrollView가 아닌 뷰를 터치하면 키보드를 내린다
            if(!(v instanceof EditText) && !(v instanceof ScrollView)) {
                v.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Returning false lets the touch continue to the view's normal handling
                        // after the keyboard is hidden.
                        return false;
                    }
                });
            }

            // The walk recurses into every ViewGroup, including ScrollViews, so their children
            // still get the listener. An exception is printed and stops the walk for that subtree
            // only.
            if(v instanceof ViewGroup) {
                for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                    View innerView = ((ViewGroup)v).getChildAt(i);
                    setHideKeyboard(context, innerView);
                }
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

}
