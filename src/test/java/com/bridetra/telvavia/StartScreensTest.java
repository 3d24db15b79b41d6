/*
 * Tests the start flow against one CardServer shared by the class: scan and boot on the launch
 * screen, tutorial choices, the sign-up page, login checks, consent, coach screens, permissions
 * and version comparison. Each test starts from cleared singletons and a granted phone-state
 * permission, and most boot through IntroActivity. Robolectric only records started activities, so
 * each test polls the main looper for the captured intent or dialog. It then builds the next
 * activity from that intent itself and hands results back by hand with receiveResult.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.card.home.CoachIntroOne;
import app.card.home.CoachIntroThree;
import app.card.home.CoachIntroTwo;
import app.config.AppConfig;
import app.security.scan.MVaccineLauncher;
import app.store.ValueStore;
import c.g.a.permission.PermissionHolder;
import cardserver.CardServer;
import com.bridetra.telvavia.common.ui.BizWebview;
import com.bridetra.telvavia.common.ui.PopupWebviewActivity;
import com.bridetra.telvavia.permission.PermissionCheck;
import com.webcash.sws.pref.PreferenceDelegator;

/**
 * The start screens against the stand-in server: start, tutorial, sign-up page, login,
 * notification consent and coach screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Started once before the class and stopped after it.
     */
    static CardServer server;

    @BeforeClass
    public static void startServer() {
        server = CardServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() {
        AppConfig.MG_URL = server.baseUrl() + "/MgGate?master_id=A_IBK_G_1";
        // Nulling these static instances drops saved values and screen state left by an earlier
        // test in the same process.
        PreferenceDelegator.instance = null;
        ValueStore.instance = null;
        CoachIntroOne.sharedInstance = null;
        CoachIntroTwo.sharedInstance = null;
        CoachIntroThree.sharedInstance = null;
        // Granted by default so IntroActivity skips the permission screen;
        // startAsksForThePhonePermissionBeforeTheScan denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static PreferenceDelegator pref() {
        return PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (and its delayed posts) while the server answers, until the activity starts className. */
    static Intent waitForStart(Activity from, String className) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock 100 ms so delayed posts run, plus a 25
        // ms real sleep for the server thread: about 20 s of looper time and 5 s of wall time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Drains every start recorded this round; intents for other classes are dropped and
            // never seen again.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(25);
        }
        // fail throws, so the return below is never reached.
        fail(from.getClass().getSimpleName() + " started no " + className);
        return null;
    }

    static Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing androidx AlertDialog ends the wait; other dialog types keep it
            // polling.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(25);
        }
        fail("no dialog");
        return null;
    }

    /** The launcher, whose scan request is answered with the scanner's 1000, until the boot call has answered. */
    static IntroActivity boot() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The launcher first asks the scan activity for a result; the scan never runs and its
        // reply is given below.
        Intent scan = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(MVaccineLauncher.SCAN_ACTIVITY, scan.getComponent().getClassName());
        // Result code 1000 goes back with the same intent so the launcher matches it to its
        // request.
        shadowOf(intro).receiveResult(scan, 1000, null);
        // BIZ_URL stays empty until the boot reply is stored, so its filling marks the end; after
        // 200 rounds the method returns anyway and later waits fail instead.
        for (int i = 0; i < 200 && ValueStore.getInstance().get("BIZ_URL").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return intro;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void startWithAutoLoginOpensMain() throws Exception {
        // With saved credentials and AUTO_LOGIN, the start goes to MainActivity without a login
        // screen.
        pref().put("AUTO_LOGIN", "true");
        pref().put("USER_ID", "demo01");
        pref().put("USER_PWD", "pass1234");

        IntroActivity intro = boot();

        waitForStart(intro, MainActivity.class.getName());
        assertEquals("김민준", ValueStore.getInstance().get("USER_NM"));
        assertEquals(server.baseUrl() + "/biz", ValueStore.getInstance().get("BIZ_URL"));
    }

    @Test
    public void tutorialChoosesLogin() throws Exception {
        // The tutorial is built from the intent the intro started, as Android would.
        TutorialActivity tutorial = open(TutorialActivity.class, waitForStart(boot(), TutorialActivity.class.getName()));

        tutorial.findViewById(R.id.ll_btn_login).performClick();

        waitForStart(tutorial, LoginActivity.class.getName());
        assertEquals("N", ValueStore.getInstance().get("S_URL"));
    }

    @Test
    public void signUpPageLoadsTheMemberPageAndHandsLoginBack() throws Exception {
        TutorialActivity tutorial = open(TutorialActivity.class, waitForStart(boot(), TutorialActivity.class.getName()));
        tutorial.findViewById(R.id.ll_btn_sign_up).performClick();
        RegisterActivity register = open(RegisterActivity.class, waitForStart(tutorial, RegisterActivity.class.getName()));

        BizWebview web = register.findViewById(R.id.webview);
        // The sign-up screen loads the server's member page in its BizWebview.
        assertEquals(server.baseUrl() + "/member", shadowOf(web).getLastLoadedUrl());

        ((BizWebview.JsBridge) shadowOf(web).getJavascriptInterface("BrowserBridge")).iWebAction("{\"_action_code\":\"2001\"}");

        // Action 2001 from the page's bridge makes the screen start login with auto_login set to
        // yes.
        Intent login = waitForStart(register, LoginActivity.class.getName());
        assertEquals("yes", login.getStringExtra("auto_login"));
    }

    static LoginActivity loginScreen() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    static void typeAndLogin(LoginActivity login, String id, String pwd) {
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginRemembersTheUserAndOpensTheCoachScreens() throws Exception {
        boot();
        LoginActivity login = loginScreen();

        // Both fields are empty, so the tap shows an AlertDialog with message A005_9.
        login.findViewById(R.id.btn_login).performClick();
        Dialog empty = waitForDialog();
        assertEquals(login.getString(R.string.A005_9), ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        empty.dismiss();

        login.findViewById(R.id.btn_findid).performClick();
        // Find-ID opens the popup web screen with the server's forget-id page in WEB_URL.
        Intent findId = waitForStart(login, PopupWebviewActivity.class.getName());
        assertEquals(server.baseUrl() + "/page/forget-id", findId.getStringExtra("WEB_URL"));

        // With remember-me checked, a successful login saves AUTO_LOGIN and the password in
        // preferences.
        login.rememberMeCheckBox.setChecked(true);
        typeAndLogin(login, "demo01", "pass1234");

        waitForStart(login, CaochActivity.class.getName());
        assertEquals("true", pref().get("AUTO_LOGIN"));
        assertEquals("pass1234", pref().get("USER_PWD"));
    }

    @Test
    public void consentScreenSendsTheAgreementAndLoginGoesOn() throws Exception {
        boot();
        LoginActivity login = loginScreen();
        // demo02 is led to the consent screen before the coach screens.
        typeAndLogin(login, "demo02", "secret99");

        Intent consentIntent = waitForStart(login, NoticeAgreeActivity.class.getName());
        NoticeAgreeActivity consent = open(NoticeAgreeActivity.class, consentIntent);
        ((ToggleButton) consent.findViewById(R.id.toggle_noti_sts)).setChecked(true);
        consent.findViewById(R.id.btn_agree).performClick();
        // Agreeing calls the server; the loop waits up to 200 rounds for the screen to finish
        // itself.
        for (int i = 0; i < 200 && !consent.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());

        // This test built the consent screen, so its OK is handed to login by hand, matched by the
        // consent intent.
        shadowOf(login).receiveResult(consentIntent, Activity.RESULT_OK, null);
        waitForStart(login, CaochActivity.class.getName());
    }

    @Test
    public void coachScreensEndInMain() throws Exception {
        boot();
        LoginActivity login = loginScreen();
        typeAndLogin(login, "demo01", "pass1234");
        CaochActivity coach = open(CaochActivity.class, waitForStart(login, CaochActivity.class.getName()));

        // An idle before each tap lets the previous tap's work run before the next button is used.
        for (int id : new int[] {R.id.btn_next_1, R.id.btn_next_2, R.id.btn_next_3}) {
            shadowOf(Looper.getMainLooper()).idle();
            coach.findViewById(id).performClick();
        }

        waitForStart(coach, MainActivity.class.getName());
        assertEquals("Y", pref().get("FIRST_LOGIN"));
        assertEquals("Y", pref().get("IS_MAIN_ON"));
    }

    @Test
    public void threatFoundByTheScanClosesTheStart() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent scan = shadowOf(intro).getNextStartedActivityForResult().intent;

        // Result code 1200 instead of 1000: the intro must finish without the boot call, so
        // BIZ_URL stays empty.
        shadowOf(intro).receiveResult(scan, 1200, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(intro.isFinishing());
        assertEquals("", ValueStore.getInstance().get("BIZ_URL"));
    }

    @Test
    public void updateGateComparesVersionsByNumber() {
        // Built without setup, so no scan or boot runs; only the comparison method is used.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).get();

        // Parts compare as numbers: 2 is below 10 although "2" sorts after "1" as text; equal
        // versions are not below.
        assertTrue(intro.isVersionBelow("1.2.0", "1.10.0"));
        assertFalse(intro.isVersionBelow("2.0.0", "1.9.9"));
        assertFalse(intro.isVersionBelow("1.0.0", "1.0.0"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        boot();
        LoginActivity login = loginScreen();
        typeAndLogin(login, "demo01", "wrong");

        // Failure has no start to wait for, so a fixed 40 rounds (4 s of looper time) pass first.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertFalse(login.isFinishing());
        Intent started;
        while ((started = shadowOf(login).getNextStartedActivity()) != null) {
            assertNotEquals(CaochActivity.class.getName(), started.getComponent().getClassName());
        }
        // A rejected login leaves USER_ID empty in ValueStore.
        assertEquals("", ValueStore.getInstance().get("USER_ID"));
    }

    @Test
    public void startAsksForThePhonePermissionBeforeTheScan() throws Exception {
        // Denied after freshApp's grant so the intro must ask before it scans.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent ask = waitForStart(intro, PermissionCheck.class.getName());
        // PermissionCheck, built from the captured intent, requests at setup with request code 0.
        PermissionCheck check = open(PermissionCheck.class, ask);
        assertEquals(0, shadowOf(check).getLastRequestedPermission().requestCode);

        // Granted on the application before the callback so later checks match the reported
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        check.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Handing OK back to the intro lets it go on to start the scan activity.
        shadowOf(intro).receiveResult(ask, Activity.RESULT_OK, null);

        waitForStart(intro, MVaccineLauncher.SCAN_ACTIVITY);
    }

    @Test
    public void permissionScreenAnswersOkAtOnceWhenAllIsGranted() {
        // PermissionHolder carries the list to check; freshApp already granted it, so the screen
        // finishes with RESULT_OK during setup without asking.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), PermissionCheck.class).putExtra("PERMISSION",
                new PermissionHolder(new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE))));
        PermissionCheck check = open(PermissionCheck.class, ask);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void autoLoginRequestOnAFreshLoginScreenLogsInWithTheSavedUser() throws Exception {
        // Credentials are saved but AUTO_LOGIN is not, so only the intent's extra triggers the
        // login.
        pref().put("USER_ID", "demo01");
        pref().put("USER_PWD", "pass1234");
        boot();

        // auto_login yes makes a freshly opened login screen log in with the saved user.
        LoginActivity login = open(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("auto_login", "yes"));

        waitForStart(login, CaochActivity.class.getName());
        assertEquals("demo01", ValueStore.getInstance().get("USER_ID"));
    }
}
