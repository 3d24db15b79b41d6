/*
 * Tests the main screen and its tabs against one CardServer started per test class. Each test
 * first resets every process-wide singleton, then reaches MainActivity through the launcher's
 * auto-login. login answers the scan with 1000 and waits for the main intent, and open shows it
 * and waits for the card limits. Screens built with show are recorded in opened, and closeScreens
 * tears them down and drains late replies before the next test. The waitUntil, nextStarted and tab
 * helpers are shared with MainPushTest.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.adapter.AlarmAdapter;
import app.adapter.CancelledReceiptAdapter;
import app.adapter.CompletedReceiptAdapter;
import app.adapter.ReceiptAdapter;
import app.adapter.ReceiptListAdapter;
import app.advertise.AdvertiseManager;
import app.card.home.AlarmNoticeFragment;
import app.card.home.MoreMenuFragment;
import app.card.home.MyCardFragment;
import app.card.home.ReceiptFragment;
import app.config.AppConfig;
import app.model.AppStatus;
import app.model.NotificationItem;
import app.model.PaymentRecord;
import app.state.AppState;
import app.state.UiFlags;
import app.store.ValueStore;
import cardserver.CardServer;
import com.bridetra.telvavia.advertise.AdvertiseOneTimePopup;
import com.bridetra.telvavia.advertise.AdvertisePopup;
import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.common.ui.BizTitleBar;
import com.bridetra.telvavia.common.ui.NewPopupWebviewActivity;
import com.webcash.sws.pref.PreferenceDelegator;

/**
 * The main screen and its four tabs against the stand-in server, reached through the launcher's
 * auto-login as user demo01 (card-server-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Static so that MainPushTest can start and stop the same server through the static methods
     * below.
     */
    static CardServer server;

    @BeforeClass
    public static void startServer() {
        // Started once per class, so data changed by one test remains for later tests in the same
        // class.
        server = CardServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() {
        // The URL depends on the port the server was given, so it is set again before each test.
        AppConfig.MG_URL = server.baseUrl() + "/MgGate?master_id=A_IBK_G_1";
        freshTabs();
    }

    /** A new process as far as the main screen goes: no preferences, values or tabs left from before. */
    static void freshTabs() {
        PreferenceDelegator.instance = null;
        ValueStore.instance = null;
        // the tabs are process-wide singletons
        MyCardFragment.instance = null;
        // Without nulling these, a new MainActivity would reuse fragments still bound to an
        // earlier test's screen.
        ReceiptFragment.instance = null;
        AlarmNoticeFragment.sharedInstance = null;
        MoreMenuFragment.sharedInstance = null;
        AdvertiseManager.instance = null;
        // Set so the new main screen loads its data instead of keeping an earlier state.
        UiFlags.WILL_RELOAD = true;
        // The permission is granted on the shadow application before each test, so the login path
        // never waits on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Unlike InfoScreensTest.await, each round advances the main looper clock by 100 ms, so posts
     * delayed up to that long run too. The condition is checked after the looper is idled, and a
     * 25 ms real sleep lets network threads answer. After 200 rounds it fails with the message
     * given.
     */
    static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Screens left open by a test are closed, and their requests still on the way answered, before the next. */
    @After
    public void closeScreens() throws InterruptedException {
        // Pausing, stopping and destroying in that order walks each screen through its normal
        // teardown callbacks.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        // Ten rounds of idling with 50 ms sleeps give replies still on the way time to arrive and
        // be handled before the next test resets the singletons.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends android.app.Activity> T show(Class<T> cls, Intent intent) {
        // setup() runs the full launch sequence up to a resumed, visible screen.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The launcher, answered by a clean scan, logs demo01 in and starts the main screen: its intent. */
    static Intent login() throws InterruptedException {
        // With auto-login on and saved credentials, the launcher logs in without any typing.
        PreferenceDelegator pref = PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication());
        pref.put("AUTO_LOGIN", "true");
        pref.put("USER_ID", "demo01");
        pref.put("USER_PWD", "pass1234");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The launcher's first for-result start is the scan, answered with 1000 and no data.
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivityForResult().intent, 1000, null);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each call removes an intent from the queue, so any other screens started on the way
            // are discarded until the main screen's intent turns up.
            Intent next = shadowOf(intro).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) return next;
            Thread.sleep(25);
        }
        // fail always throws; the return null that follows exists only to satisfy the compiler.
        fail("no main screen");
        return null;
    }

    /** The main screen after login, once its card limits have arrived. */
    static MainActivity main() throws InterruptedException {
        return open(login());
    }

    static MainActivity open(Intent intent) throws InterruptedException {
        MainActivity main = show(MainActivity.class, intent);
        // The total-limit view starts at "0", so any other text means the limits have arrived.
        waitUntil("the card limits", () -> !text(main, R.id.tv_total_circle).equals("0"));
        return main;
    }

    /** The next screen of class cls that was started, passing over the others started before it. */
    static Intent nextStarted(MainActivity main, Class<?> cls) {
        // Drains the queue up to the first match, so non-matching intents, including ones with no
        // component such as ACTION_VIEW, are lost. Void.class never matches, which empties the
        // queue.
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    /** A tab of the bottom bar (the tab ids rl_mycard and rl_receipt are also ids inside the tabs' pages). */
    static View tab(MainActivity main, int iconId) {
        // Clicking the icon's parent matches what a user taps, because those icon ids also appear
        // inside the tab pages.
        return (View) main.findViewById(iconId).getParent();
    }

    @Test
    public void pushLandsOnItsTabAndUnreadNoticesMarkTheNoticeTab() throws Exception {
        Bundle push = new Bundle();
        push.putString("_c", "03|9410123412341001|20261212090100");
        // the card chosen in an earlier session
        PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication()).put(AppState.APP_SELECTED_CARD_NUMBER, "9410123412342002");
        ((BizApplication) RuntimeEnvironment.getApplication()).setGCMBundle(push);

        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The push's tab switch is posted with a delay, so the clock is advanced a full second
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The push lands on page 2, the notices page, whose title bar type is "8"; the card page
        // uses "7".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("8", ((BizTitleBar) main.findViewById(R.id.BizTitleBar)).getType());
        // R102's NOTI_CNT: demo01 has unread notices
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_noti_notice).getVisibility());

        tab(main, R.id.iv_mycard).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("7", ((BizTitleBar) main.findViewById(R.id.BizTitleBar)).getType());

        // The broadcast is limited to this package, and its receiver moves the pager to page 1.
        main.sendBroadcast(new Intent(MainActivity.SECOND_TAB_CHANGE).setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void myCardShowsTheLimitsOfTheCardChosenInTheDropDown() throws Exception {
        MainActivity main = main();
        // card ...1001: limit 3,000,000; approvals 698,300 after the 120,000 cancellation
        assertEquals("3,000,000", text(main, R.id.tv_total_circle));
        // 3,000,000 − 698,300 leaves 2,301,700 available.
        assertEquals("698,300", text(main, R.id.tv_used));
        assertEquals("2,301,700", text(main, R.id.tv_can_use));

        // Opens the drop-down of the user's cards, one child view per card.
        main.findViewById(R.id.rl_mycard_default).performClick();
        LinearLayout cards = main.findViewById(R.id.ll_CardList);
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(1).performClick();

        // card ...2002: limit 1,000,000; approvals 22,000 and 5,200
        waitUntil("the second card's limits", () -> text(main, R.id.tv_total_circle).equals("1,000,000"));
        // 22,000 + 5,200 = 27,200 used, and 1,000,000 − 27,200 = 972,800 available.
        assertEquals("27,200", text(main, R.id.tv_used));
        assertEquals("972,800", text(main, R.id.tv_can_use));
        // Choosing a card also closes the drop-down.
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void myCardWithAPendingNoticePushAndNoSavedCardShowsTheFirstCard() throws Exception {
        Bundle push = new Bundle();
        push.putString("_c", "03");
        push.putString("_d", "12월 법인카드 이용 안내");
        ((BizApplication) RuntimeEnvironment.getApplication()).setGCMBundle(push);

        // No card was saved in preferences, so the main screen falls back to the first card and
        // stores it in AppState.
        MainActivity main = main();
        assertEquals("영업팀 카드", text(main, R.id.tv_card_name_default));
        // The two middle groups of the number are masked.
        assertEquals("9410 - **** - **** - 1001", text(main, R.id.tv_card_number_defaul));
        assertEquals("3,000,000", text(main, R.id.tv_total_circle));
        assertEquals("9410123412341001", AppState.selected_card_number);
    }

    @Test
    public void adsShowBannersThePopupAdAndTheOneTimePopupOnce() throws Exception {
        Intent intent = login();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The start and end dates are both today, so the one-time popup is valid for this day
        // only. It is written after login so that fresh state does not erase it, and before open
        // so the new screen reads it.
        ValueStore.getInstance().put("POPUP_INFO_REC", "[{\"c_popup_img_url\":\"" + server.baseUrl()
                + "/img/popup1.png\",\"c_start_date\":\"" + today + "\",\"c_end_date\":\"" + today + "\",\"c_tmp_id\":\"T09\"}]");

        MainActivity main = open(intent);

        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_banner).getVisibility());
        // Three banners are paged in the banner pager.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the popup ad of exposure code A (ADS_GB 1), then the one-time popup valid today
        Intent first = shadowOf(main).getNextStartedActivity(), second = shadowOf(main).getNextStartedActivity();
        // The two popups may be started in either order, so each is identified by its class.
        Intent popupAd = first.getComponent().getClassName().equals(AdvertisePopup.class.getName()) ? first : second;
        Intent oneTime = popupAd == first ? second : first;
        assertEquals("1", popupAd.getStringExtra("P_ADS_SEQ"));
        assertEquals(AdvertiseOneTimePopup.class.getName(), oneTime.getComponent().getClassName());
        assertEquals("T09", oneTime.getStringExtra("c_tmp_id"));

        // hidden for a week from its own screen, the popup ad is not opened when the tab comes back
        AdvertisePopup popup = Robolectric.buildActivity(AdvertisePopup.class, popupAd).setup().get();
        // its showing is reported once: P009 with index 1, the popup's exposure code and sequence
        Supplier<List<JsonObject>> popupReports = () -> server.exposures().asList().stream().map(JsonElement::getAsJsonObject)
                .filter(report -> report.get("ADS_GB").getAsString().equals("1")).collect(Collectors.toList());
        // The report is sent asynchronously once the popup is shown.
        waitUntil("the popup's exposure report", () -> !popupReports.get().isEmpty());
        // Exactly one report proves that showing the popup is reported only once.
        assertEquals(1, popupReports.get().size());
        assertEquals("A", popupReports.get().get(0).get("EXPS_CD").getAsString());
        assertEquals("1", popupReports.get().get(0).get("ADS_SEQ").getAsString());
        // The week option closes the popup, and after leaving and coming back to the card tab no
        // new popup is started.
        popup.findViewById(R.id.tv_ads_week).performClick();
        assertTrue(popup.isFinishing());
        tab(main, R.id.iv_receipt).performClick();
        tab(main, R.id.iv_mycard).performClick();
        assertEquals(null, nextStarted(main, AdvertisePopup.class));

        // a new main screen shows no one-time popup already shown
        MyCardFragment.instance = null;
        // Clearing the tab singletons makes the new screen build new fragments, while ValueStore
        // and preferences still remember the one-time popup already shown.
        ReceiptFragment.instance = null;
        AlarmNoticeFragment.sharedInstance = null;
        MoreMenuFragment.sharedInstance = null;
        assertEquals(null, nextStarted(open(intent), AdvertiseOneTimePopup.class));
    }

    /** A tap at the middle of the view, dispatched through the main screen's window. */
    static void tapThroughWindow(MainActivity main, View view) {
        // The centre is computed from the view's window location; a view at (0, 300) that is 1080
        // by 400 is tapped at (540, 500).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart reach the view through the window as a tap,
        // which a ViewPager page handles through touch events rather than through performClick.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bannerTapOpensItsLandingPageAndThePartnerBannerThePartnerPage() throws Exception {
        MainActivity main = main();
        ViewPager banners = main.findViewById(R.id.viewPager);
        // A width above zero means the pager has been laid out, so the tap coordinates fall inside
        // it.
        waitUntil("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3 && banners.getWidth() > 0);
        nextStarted(main, Void.class); // passes over the popups started with the screen

        banners.setCurrentItem(0, false);
        tapThroughWindow(main, banners);
        // Page 0 opens its landing URL with ACTION_VIEW; page 2, the partner banner, opens
        // NewPopupWebviewActivity.
        Intent landing = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(server.baseUrl() + "/page/ad-banner", landing.getDataString());

        banners.setCurrentItem(2, false);
        tapThroughWindow(main, banners);
        assertEquals(NewPopupWebviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usageHistoryFiltersPagesAndOpensTheReceipt() throws Exception {
        MainActivity main = main();
        tab(main, R.id.iv_receipt).performClick();
        ListView list = main.findViewById(R.id.lv_receipt);
        // The first page holds five approvals.
        waitUntil("the first page", () -> list.getCount() == 5);

        // stopping the scroll on the last row asks for the next page by key
        list.setSelection(4);
        // The selection must be applied before the scroll callback, which checks whether the last
        // row is visible.
        shadowOf(Looper.getMainLooper()).idle();
        // The list's scroll listener is only reachable through the framework's private field, so
        // reflection fetches it and the idle state is reported by hand.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds two rows to the five already shown.
        waitUntil("the second page", () -> list.getCount() == 7);

        // the title bar's filter: "신청완료" lists only the approval whose receipt was submitted
        main.findViewById(R.id.iv_title3_right1).performClick();
        // The filter opens as a PopupWindow, and item_2 is the "신청완료" choice.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.item_2).performClick();
        waitUntil("the filtered list", () -> list.getCount() == 1);
        // The header changes to the filter's label, A007_1_7.
        assertEquals(getString(R.string.A007_1_7), text(main, R.id.tv_cardtype_info));

        long now = SystemClock.uptimeMillis();
        // A down event reaches the list before the item click, as it would during a real tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent receipt = nextStarted(main, A007_2Activity.class);
        assertNotNull(receipt);
        // The receipt screen receives the approval number, the card number and the amount of the
        // one submitted approval.
        assertEquals("30011001", receipt.getStringExtra("APN"));
        assertEquals("9410123412341001", receipt.getStringExtra("CDN"));
        assertEquals("48000", receipt.getStringExtra("ATHZ_AMT"));
    }

    @Test
    public void noticesListAndOpenTheirDetail() throws Exception {
        MainActivity main = main();
        tab(main, R.id.iv_notice).performClick();
        ListView list = main.findViewById(R.id.list_alarm);
        // demo01 has three notices; the first has SEQ 101.
        waitUntil("the notices", () -> list.getCount() == 3);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(main, A008_2_Activity.class);
        assertEquals("101", detail.getStringExtra("SEQ"));

        A008_2_Activity screen = show(A008_2_Activity.class, detail);
        TextView message = screen.findViewById(R.id.tv_noti_message);
        // The detail screen loads its message from the server, so the test waits before reading
        // it.
        waitUntil("the notice detail", () -> message.getText().length() > 0);
        assertEquals("오피스문구 300,000원 승인", message.getText().toString());
        assertEquals("승인 알림", ((TextView) screen.findViewById(R.id.tv_noti_title)).getText().toString());
    }

    @Test
    public void moreMenuOpensItsScreensAndThePartnerApps() throws Exception {
        MainActivity main = main();
        tab(main, R.id.iv_more).performClick();

        main.findViewById(R.id.option_profile).performClick();
        // The profile option opens the My Info screen.
        assertNotNull(nextStarted(main, A010_1_Activity.class));
        main.findViewById(R.id.option_contact).performClick();
        // The contact option opens the Q&A page URL rather than a screen of the app.
        assertEquals(server.baseUrl() + "/page/qna", shadowOf(main).getNextStartedActivity().getDataString());

        GridView apps = main.findViewById(R.id.grid_setting);
        assertEquals(2, apps.getCount());
        // The first partner app opens its market page.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.bridetra.expense", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void usageListReloadedOnReturnTakesATouchBeforeItsReply() throws Exception {
        // The controller is built here instead of through show so the test can pause and resume
        // it, and it is still added to opened for teardown.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, login()).setup();
        opened.add(screen);
        MainActivity main = screen.get();
        waitUntil("the card limits", () -> !text(main, R.id.tv_total_circle).equals("0"));
        tab(main, R.id.iv_receipt).performClick();
        ListView list = main.findViewById(R.id.lv_receipt);
        waitUntil("the first page", () -> list.getCount() == 5);

        // back from a receipt whose registration was accepted; its reply is held while a row is touched
        screen.pause();
        // The flag is set while the screen is paused so that onResume reloads the usage list.
        UiFlags.RELOAD_RECEIPT = true;
        PausedExecutorService network = new PausedExecutorService();
        // New AsyncTask work is held in the paused executor, so the reload's reply cannot arrive
        // during the touch.
        ShadowPausedAsyncTask.overrideExecutor(network);
        try {
            screen.resume();
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Idling for the tap timeout lets the pressed state of the touched row play out while
            // the request is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        } finally {
            // The executor is restored in finally, so later tests are not left with held work even
            // if this block throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // Releasing the held request must still refill the list to five rows after the touch.
        network.runAll();
        waitUntil("the reloaded first page", () -> list.getCount() == 5);
    }

    /**
     * Builds an approval with a fixed merchant and approval day; amounts and the cancel day are
     * strings and may be empty.
     */
    static PaymentRecord approval(String cdn, String amount, String cancelled, String cancelDay) {
        PaymentRecord record = new PaymentRecord();
        record.setCDN(cdn);
        record.setAFST_NM("오피스문구");
        record.setATHZ_YMD("20261205");
        record.setATHZ_AMT(amount);
        record.setCNCL_AMT(cancelled);
        record.setCNCL_YMD(cancelDay);
        return record;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRowsBindTheirOwnItemWhenRecycledOrHoldingAnUnreadableField() throws Exception {
        MainActivity main = main();
        // a partner app's row handed back by the grid for the other app
        GridView apps = main.findViewById(R.id.grid_setting);
        // Row 0's view is passed back in as convertView for item 1, and the name shown must be
        // item 1's.
        View recycled = apps.getAdapter().getView(1, apps.getAdapter().getView(0, null, apps), apps);
        assertEquals(((AppStatus) apps.getAdapter().getItem(1)).getApp_name(), text(recycled, R.id.setting_tv));

        // a notice sent with its day alone
        NotificationItem notice = new NotificationItem();
        // The send time holds the day alone, eight digits with no time, and both image fields are
        // empty.
        notice.setSnd_dtm("20261212");
        notice.setTitle_nm("승인 알림");
        notice.setNoti_org_img("");
        notice.setImg_url_1("");
        ListView notices = main.findViewById(R.id.list_alarm);
        // The adapter is given the notices fragment's shared instance, which is only set once the
        // main screen has built its tabs.
        View row = new AlarmAdapter(AlarmNoticeFragment.sharedInstance, Arrays.asList(notice)).getView(0, null, notices);
        assertEquals("승인 알림", text(row, R.id.item_name));

        // a refunded approval's row handed back for one with no amounts and a short card number
        List<PaymentRecord> approvals = Arrays.asList(approval("9410123412341001", "120000", "120000", "20261206"), approval("1", "", "", ""));
        // Row 0 is a fully refunded 120,000 approval and row 1 has empty amounts, so row 1 built
        // from row 0's view must show "0" and hide the refund marker.
        ListView list = main.findViewById(R.id.lv_receipt);
        for (BaseAdapter adapter : new BaseAdapter[] { new ReceiptAdapter(main, approvals), new ReceiptListAdapter(main, approvals),
                new CompletedReceiptAdapter(main, approvals), new CancelledReceiptAdapter(main, approvals) }) {
            row = adapter.getView(1, adapter.getView(0, null, list), list);
            assertEquals("0", text(row, R.id.tv_receipt_amount));
            assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_receipt_return).getVisibility());
        }
        // The one-character card number "1" is shown as it stands instead of being formatted.
        assertEquals("1", text(new ReceiptAdapter(main, approvals).getView(1, null, list), R.id.tv_receipt_holder));
    }

    static String getString(int id) {
        // Reads strings through the application, so tests can use it without holding an activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
