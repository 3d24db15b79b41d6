/*
 * Reuses MainTabsTest's static server, per-test reset and teardown through a held instance. It
 * then opens the main screen, marks it as the foreground task and delivers a payment push through
 * its popup receiver. Tapping the dialog's next button must move the pager from page 0 to the
 * usage page.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.bridetra.telvavia.fcm.FCMMessagingServiceTest;

/** A push that arrives while the main screen is in front: its dialog switches to the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class MainPushTest {

    /**
     * An instance is held only to call freshApp and closeScreens, which are instance methods of
     * that class.
     */
    final MainTabsTest tabs = new MainTabsTest();

    @BeforeClass
    public static void startServer() {
        // The server is static in MainTabsTest, so this class starts and stops that same one.
        MainTabsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MainTabsTest.stopServer();
    }

    @Before
    public void freshApp() {
        tabs.freshApp();
    }

    @After
    public void closeScreens() throws InterruptedException {
        tabs.closeScreens();
    }

    @Test
    public void paymentPushOverTheMainScreenSwitchesToTheUsageTab() throws Exception {
        MainActivity main = MainTabsTest.main();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(0, pager.getCurrentItem());
        // Marks MainActivity as the front screen so the push is shown as a dialog over it.
        FCMMessagingServiceTest.inFront(main.getPackageName(), MainActivity.class.getName());

        // The first string is the push payload and the second the text of the alert.
        FCMMessagingServiceTest.receiveOn(main, main.popupReceiver, "01|0|20261214093000|스타벅스 강남점|12000|0", "스타벅스 강남점 12,000원 승인");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();

        // Page 1 of the pager is the usage tab, reached once the dialog's action has been handled.
        MainTabsTest.waitUntil("the usage tab", () -> pager.getCurrentItem() == 1);
    }
}
