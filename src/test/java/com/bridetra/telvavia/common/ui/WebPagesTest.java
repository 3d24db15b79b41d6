/*
 * Tests the app's web screens with a WebView shadow that records postUrl instead of sending. The
 * partner popup posts the user as a form carrying a key and SEED-CBC ciphertext; the test decrypts
 * it with Bouncy Castle and SeedCrypto and checks the JSON. Intent links go to the store or are
 * held back, foreign hosts open in the browser, and the password page returns the secure keypad's
 * result as a javascript URL. BizWebview's bridge and confirm dialog are checked without a
 * listener. One CardServer serves the pages loaded from it.
 */
package com.bridetra.telvavia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.lumensoft.transkey.TransKeyFullScreen;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.crypto.seed.SeedCrypto;
import app.store.ValueStore;
import cardserver.CardServer;

/** The in-app web pages: the partner page's encrypted post, page actions and external links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostRecordingWebView.class)
public class WebPagesTest {

    /** Robolectric's WebView keeps no record of postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Arguments of the last postUrl call; both stay null until a page posts.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    static CardServer server;

    @BeforeClass
    public static void startServer() {
        server = CardServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the intent at cls whatever it held, so tests can pass a bare Intent.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void partnerPagePostsTheUserAsSeedCbcUnderTheKeyItSendsFirst() throws Exception {
        // The user in ValueStore is what the partner page must encrypt.
        ValueStore.getInstance().put("USER_ID", "demo01");
        ValueStore.getInstance().put("USER_NM", "김민준");

        NewPopupWebviewActivity page = open(NewPopupWebviewActivity.class, new Intent());

        PostRecordingWebView web = Shadow.extract(page.webView);
        assertEquals("https://partner.example/auth", web.postedUrl);
        String form = new String(web.postedData, StandardCharsets.UTF_8);
        assertTrue(form, form.startsWith("JSONData="));
        // The form is read by position: "JSONData=" is 9 characters, the next 10 are the key,
        // character 19 must be '0', and the rest is hex ciphertext.
        String key = form.substring(9, 19);
        assertEquals('0', form.charAt(19));
        byte[] cipherText = Hex.decode(form.substring(20));

        PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        // The sent key goes through getDecryptSeedKey and is padded to 16 bytes, SEED's key
        // length.
        byte[] seedKey = SeedCrypto.addPadding(SeedCrypto.getDecryptSeedKey(key).getBytes(StandardCharsets.UTF_8), 16);
        // false selects decryption, with SeedCrypto's IV_BYTE as the CBC IV.
        seed.init(false, new ParametersWithIV(new KeyParameter(seedKey), SeedCrypto.IV_BYTE));
        // getOutputSize is only an upper bound; n counts the bytes actually written once doFinal
        // strips the padding.
        byte[] plain = new byte[seed.getOutputSize(cipherText.length)];
        int n = seed.processBytes(cipherText, 0, cipherText.length, plain, 0);
        n += seed.doFinal(plain, n);

        JSONObject user = new JSONObject(new String(plain, 0, n, StandardCharsets.UTF_8));
        assertEquals("demo01", user.getString("USER_ID"));
        assertEquals("김민준", user.getString("USER_NM"));
    }

    @Test
    public void partnerPageSendsAnAppLinkWithoutItsAppToTheStore() {
        NewPopupWebviewActivity page = open(NewPopupWebviewActivity.class, new Intent());

        // No app in Robolectric resolves the link's package, so the client opens its store page.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "intent://pay/#Intent;scheme=partnerpay;package=com.example.partnerpay;end");

        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.partnerpay"), store.getData());
    }

    @Test
    public void passwordPageAsksTheSecureKeypadAndHandsItsResultToThePage() {
        ValueStore.getInstance().put("BIZ_URL", server.baseUrl() + "/biz");
        String url = server.baseUrl() + "/member?CRTC_PATH=C0004&USER_ID=demo01";
        PopupWebviewActivity page = open(PopupWebviewActivity.class, new Intent().putExtra("WEB_URL", url));
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        ((BizWebview.JsBridge) shadowOf(page.webView).getJavascriptInterface("BrowserBridge"))
                .iWebAction("{\"_action_code\":\"2002\"}");
        // Runs the bridge action's work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        Intent keypad = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(TransKeyFullScreen.class.getName(), keypad.getComponent().getClassName());
        // The result names the page's JS callback and its payload; the page calls it by loading a
        // javascript: URL with the payload in single quotes.
        shadowOf(page).receiveResult(keypad, Activity.RESULT_OK, new Intent()
                .putExtra("M_TRANS_INPUT_RESULT_CALLBACK", "uf_setPwd")
                .putExtra("M_TRANS_INPUT_RESULT", "{\"_cipher\":\"ab12\"}"));

        assertEquals("javascript:uf_setPwd('{\"_cipher\":\"ab12\"}');", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void partnerPageLeavesAnAppLinkItCannotReadAlone() {
        NewPopupWebviewActivity page = open(NewPopupWebviewActivity.class, new Intent());

        // the link's closing "end" is missing, so it reads as no intent
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "intent://pay/#Intent;scheme=partnerpay;package=com.example.partnerpay"));

        // The client claimed the link by returning true, yet nothing was started.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserAndOwnLinksStayInThePage() {
        ValueStore.getInstance().put("BIZ_URL", server.baseUrl() + "/biz");
        String url = server.baseUrl() + "/page/forget-id";
        PopupWebviewActivity page = open(PopupWebviewActivity.class, new Intent().putExtra("WEB_URL", url));
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // Same host as the page: loaded in the WebView.
        client.shouldOverrideUrlLoading(page.webView, server.baseUrl() + "/page/forget-pw");
        assertEquals(server.baseUrl() + "/page/forget-pw", shadowOf(page.webView).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(page.webView, "https://outside.example/news");
        // Another host: the WebView keeps its last URL and a VIEW intent is started.
        assertEquals(server.baseUrl() + "/page/forget-pw", shadowOf(page.webView).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://outside.example/news"), browser.getData());

        // the app's start page, on its own host, still loads in the page
        client.shouldOverrideUrlLoading(page.webView, "http://webapp.example/#/a01");
        assertEquals("http://webapp.example/#/a01", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void pageActionsBeforeAListenerIsSetAreIgnored() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built directly with no action listener set.
        BizWebview web = new BizWebview(activity, null);
        BizWebview.JsBridge bridge = (BizWebview.JsBridge) shadowOf(web).getJavascriptInterface("BrowserBridge");

        // An unknown code and a cut-off JSON string: neither may throw or finish the activity.
        bridge.iWebAction("{\"_action_code\":\"9998\"}");
        bridge.iWebAction("{\"_action_code\"");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageConfirmationCanBeDeclined() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BizWebview web = new BizWebview(activity, null);
        // Built through Robolectric so its shadow can report wasCancelled.
        JsResult result = Shadow.newInstanceOf(JsResult.class);

        shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "삭제하시겠습니까?", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining the dialog cancels the JsResult.
        assertTrue(shadowOf(result).wasCancelled());
    }
}
