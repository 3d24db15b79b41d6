/*
 * Holds app-wide settings as static fields: a browser user-agent string, a relay server port and
 * address, a push project number, two boolean flags and the web pages the app opens. Fields
 * without final are shared mutable state, so any class can reassign them at runtime and every
 * reader sees the last value written.
 */
package app.config;

public class AppConfig {

    /**
     * Mutable, so code that reads it gets whatever value was last assigned, not necessarily this
     * default.
     */
    public static String mUserAgent = "Mozilla/5.0 (Linux; U; Android 2.1; en-us; sdk Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";

    public static int RLAY_SERVER_PORT = 19990;

    public static String RLAY_SERVER_IP = "";
    public static String PUSH_PROJECT_NO = "";

    public static final String APP_START_URL        = "https://card-app.example/#/a01";

    /**
     * Ends with an open CRTC_PATH query parameter, so callers append its value directly.
     */
    public static final String LOGIN_RESULT_PAGE    = "https://www.biz-portal.example/bank_mobl_0001_01.act?CRTC_PATH=";

    /**
     * A market: scheme prefix ending in "id=", meant to have a package name appended.
     */
    public static final String PLAY_STORE_URL       = "market://details?id=";

    public static final String MASTER_ID           = "";

    public static final String PAPER_RECEIPT_PAGE   = "https://www.biz-portal.example/intr_0008_01.act?WEB_ACT_GB=BANK";

    public static final String PAPER_LINK_PAGE   = "https://www.biz-portal.example/intr_0008_01.act";

    public static String APPIRON_AUTHCHECK_URL = "https://app2.coocon.co.kr/authCheck.call";

    public static String MG_URL = "https://www.cardgate.example/MgGate?master_id=A_IBK_G_1";

    public static final String SITE_MG_URL = "https://www.biz-portal.example";

    /**
     * Compile-time constants, so any if-check on them is fixed when the code is built.
     */
    public static final boolean ISCONFIG = true;
    public static final boolean ISRELEASE = true;

    /**
     * Both advertising URLs end with "?", so a query string is appended to them as is.
     */
    public static final String ADVERTISE_LIKE_A_URL = "http://card-app.example/adv_0001_01.act?";

    public static final String ADVERTISE_LIKE_B_URL = "http://card-app.example/adv_0002_01.act?";
}
