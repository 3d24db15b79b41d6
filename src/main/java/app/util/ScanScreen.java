/*
 * Holds notification ids, message codes and process-wide static flags, and turns a message code
 * into a short toast. The flags are plain mutable statics, so a change by any caller affects every
 * later ToastMessage call.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public final class ScanScreen {
    public static final int HEADUP_ROOTING_NOTI_ID = 481747582;
    public static final String MVACCINE_NOTICE = "";
    public static final String DALLERIA = "";
    public static final int REALTIME_SCAN_NOTI_ID = 13233;
    /**
     * SCAN_NOTI_ID and RESULT_NOTI_ID are the two ids NotificationUtil.hasActiveNotification looks
     * for among active notifications.
     */
    public static final int SCAN_NOTI_ID = 12345;
    public static final int RESULT_NOTI_ID = 123456;
    public static boolean debug;
    public static final int MVACCINE_CONFIG_NOT_SET = 5;
    public static final int MVACCINE_LATEST_ENGINE = 9;
    public static final int MVACCINE_SHOW_LICENSE = 12;
    public static final int MVACCINE_LATEST_PATTERN = 13;
    public static final int MVACCINE_NETWORK_FAIL = 14;
    public static final int MVACCINE_CHECK_RT = 15;

    public static boolean bShowToast = true;
    public static boolean bShowWarning = true;
    public static int bShowAbout = -1;
    public static int bBackgroundScan = -1;
    public static boolean bDualEngine = false;
    public static final int VERSION_MVC_B2B2C = 376;
    public static boolean checkRootProcess = true;
    public static boolean useBroadcast = true;
    /**
     * One list instance shared by the whole process, created once when the class loads.
     */
    public static ArrayList mainBtmBanners = new ArrayList();

    /**
     * Nothing is shown when bShowToast is false, and codes 14 and 5 also require bShowWarning.
     * Codes 15, 9, 12 and 13 always toast while toasts are on. Any other value, for example 7,
     * matches no case and shows nothing.
     */
    public static void ToastMessage(Context context, int i) {
        if (!bShowToast)
            return;
        switch (i) {
            case MVACCINE_CHECK_RT:
                Toast.makeText(context, ResourceNameResolver.resolve(""), Toast.LENGTH_SHORT).show();
                break;
            case MVACCINE_NETWORK_FAIL:
                if (bShowWarning) {
                    Toast.makeText(context, ValueTriple.decodeXor(""), Toast.LENGTH_SHORT).show();
                    break;
                } else
                    return;
            case MVACCINE_LATEST_ENGINE:
                Toast.makeText(context, ResourceNameResolver.resolve(""), Toast.LENGTH_SHORT).show();
                break;
            case MVACCINE_SHOW_LICENSE:
                Toast.makeText(context, ValueTriple.decodeXor(""), Toast.LENGTH_SHORT).show();
                break;
            case MVACCINE_CONFIG_NOT_SET:
                if (bShowWarning) {
                    Toast.makeText(context, ValueTriple.decodeXor(""), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    return;
                }
            case MVACCINE_LATEST_PATTERN:
                Toast.makeText(context, ResourceNameResolver.resolve(""), Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
