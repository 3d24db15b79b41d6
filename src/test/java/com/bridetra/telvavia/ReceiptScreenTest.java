/*
 * Drives the receipt screen A007_2Activity and the recipient, directory-search, photo and gallery
 * screens it opens, under Robolectric, against a CardServer started before each test and stopped
 * after it. Every test first fetches the MG_DATA settings and logs in, so the stored URLs and
 * session exist before any screen opens. Server calls go through send, which resets the shared
 * reply field and then pumps the main looper through await until one of the TransactionListener
 * callbacks fills it. Chained screens are wired by hand: a test reads the next started Intent,
 * builds the target activity from it, and hands that activity's result Intent back to the caller
 * with receiveResult. MediaStoreStandIn is the media store the gallery lists.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.barun.appiron.android.AppIron;
import com.bridetra.telvavia.adapter.item.Photo_Item;
import com.common.base.camera.CameraHelper;
import com.bridetra.telvavia.adapter.item.USER_REC_ITEM;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.card.message.InquiryItemDetail;
import app.card.message.InquiryItemRequest;
import app.card.message.LoginRequest;
import app.card.message.SettlementInquiryResponse;
import app.config.AppConfig;
import app.iron.SessionToken;
import app.store.ValueStore;
import app.text.format.HexXorCodec;
import app.tran.TransactionManager;
import cardserver.CardServer;
import pick.CustomGalleryActivity;

/** The receipt screen and its recipient and photo screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptScreenTest implements TransactionManager.TransactionListener {

    /**
     * Card number sent with every L101 inquiry and every opened receipt, so listed and open both
     * work on this card's approvals.
     */
    static final String CDN = "9410123412341001";

    /**
     * Replaced in every setup, so no server state carries from one test to the next.
     */
    CardServer server;
    AppCompatActivity host;
    /**
     * Written by both callbacks, so send returns a success payload and an error object alike. send
     * sets it back to null first, so await can only see the reply to the current request.
     */
    Object reply;

    /**
     * MG_URL must be set before the MG_DATA call, because send hands MG_URL to requestData when
     * the message is null. The login reply must be a JSONArray; any other reply fails the setup
     * before a test runs.
     */
    @Before
    public void bootAndLogin() throws Exception {
        server = CardServer.start(0);
        // Set up as a live activity because both TransactionManager and AppIron.getInstance take
        // it as their context.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppConfig.MG_URL = server.baseUrl() + "/MgGate?master_id=A_IBK_G_1";
        // The cast throws if an error object comes back instead of a JSONObject, which stops the
        // setup at this step.
        JSONObject mg = (JSONObject) send("MG_DATA", null);
        ValueStore.getInstance().put("BIZ_URL", mg.getString("c_bizplay_url"));
        ValueStore.getInstance().put("CLOUDE_URI", mg.getString("c_cloude_uri"));
        ValueStore.getInstance().put("CLOUDE_KEY", mg.getString("c_cloude_key"));

        SessionToken session = AppIron.getInstance(host).authenticateApp(AppConfig.APPIRON_AUTHCHECK_URL, 30);
        LoginRequest login = new LoginRequest();
        login.setUSER_ID("demo01");
        // The password goes out only in the form HexXorCodec.encoding produces.
        login.setUSER_PW(HexXorCodec.encoding("pass1234"));
        login.setENC_GB("0");
        login.setSESSION_ID(session.getSessionId());
        login.setTOKEN(session.getToken());
        assertTrue(send("IBK_MBL_P007", login.getSendMessage()) instanceof JSONArray);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Override
    public void onTranResponse(String tranCode, Object data) {
        reply = data;
    }

    @Override
    public void onTranError(String tranCode, Object error) {
        reply = error;
    }

    /**
     * Builds a new TransactionManager for every call. A null message selects the request form that
     * takes MG_URL; any other message uses the message form with false. Fails with "timed out"
     * when neither callback fires within await's limit.
     */
    Object send(String code, HashMap<String, Object> message) {
        reply = null;
        TransactionManager manager = new TransactionManager(host, this);
        if (message == null) {
            manager.requestData(code, AppConfig.MG_URL);
        } else {
            manager.requestData(code, message, false);
        }
        await(() -> reply != null);
        return reply;
    }

    /**
     * Each round drains the main looper and then sleeps 25 ms, which gives background threads time
     * to post their results. This allows at most 200 rounds, about 5 s of sleep. The final idle
     * and check run even when the loop stops early, so a condition met during the last drain still
     * passes.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** APNs of the card's approvals that L101 lists under the filter. */
    ArrayList<String> listed(String inqCd) throws Exception {
        // Asks L101 for the card's approvals under the inquiry code inqCd. The tests use "2" for
        // the list a refused receipt moves to and "1" for the list it returns to.
        InquiryItemRequest request = new InquiryItemRequest();
        request.setINQ_CD(inqCd);
        request.setCDN(CDN);
        SettlementInquiryResponse response = new SettlementInquiryResponse(send("IBK_MBL_L101", request.getSendMessage()));
        InquiryItemDetail rows = response.getINQ_ITRN_SUB_LIST();
        ArrayList<String> apns = new ArrayList<>();
        // InquiryItemDetail works like a cursor. getAPN reads the current row and moveNext
        // advances it, so getLength rows are read in order. An empty result gives an empty list.
        for (int i = 0; i < rows.getLength(); i++, rows.moveNext()) {
            apns.add(rows.getAPN());
        }
        return apns;
    }

    /** The receipt screen as the usage history opens it, once its detail and kinds have come. */
    A007_2Activity open(String ymd, String hms, String apn, String afstNo, String amount) {
        // The extras an approval row supplies. CNCL_AMT is always "0", so every receipt opened
        // here counts as uncancelled.
        Intent intent = new Intent(host, A007_2Activity.class).putExtra("CDN", CDN).putExtra("ATHZ_YMD", ymd)
                .putExtra("ATHZ_HMS", hms).putExtra("APN", apn).putExtra("AFST_NO", afstNo).putExtra("ATHZ_AMT", amount)
                .putExtra("CNCL_AMT", "0");
        A007_2Activity activity = Robolectric.buildActivity(A007_2Activity.class, intent).setup().get();
        // A non-empty tranKinds shows that the receipt detail and the list of kinds have both
        // loaded. A card server that returns no kinds makes every open call time out.
        await(() -> activity.tranKinds.size() > 0);
        return activity;
    }

    /**
     * The click on button must be what shows popupWindow. Otherwise getContentView has no OK
     * button to press.
     */
    void confirmPopup(A007_2Activity activity, int button) {
        activity.findViewById(button).performClick();
        activity.popupWindow.getContentView().findViewById(R.id.btn_popup_ok).performClick();
    }

    @Test
    public void registeredReceiptIsFoundAndListedUnderItsFilter() throws Exception {
        // The receipt opens with its stored kind 식대, and the test checks this before changing
        // anything.
        A007_2Activity activity = open("20261202", "083010", "30011002", "M002", "4500");
        assertEquals("식대", ((TextView) activity.findViewById(R.id.tv_tran_kind)).getText().toString());

        activity.findViewById(R.id.tv_tran_kind).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        ListView list = kinds.findViewById(R.id.lv_sk);
        // Builds row 1 through the adapter and clicks its radio button, which chooses the second
        // kind. The assertion after reopening shows that this kind is 교통비.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rb_item).performClick();
        kinds.findViewById(R.id.btn_save).performClick();
        activity.memoEdit.setText("거래처 미팅 커피");
        activity.findViewById(R.id.ll_recipient_add).performClick();
        USER_REC_ITEM user = new USER_REC_ITEM();
        user.setRCPT_USER_NM("박도윤");
        user.setRCPT_USER_HPNO("01030004000");
        ArrayList<USER_REC_ITEM> users = new ArrayList<>();
        users.add(user);
        // The recipient screen is never built. Its result, one record under RCPT_USER_REC, is
        // delivered straight to the receipt screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("RCPT_USER_REC", users));

        confirmPopup(activity, R.id.btn_register);
        // Registration is treated as complete once the server hands back a non-empty RCPT_SEQNO.
        await(() -> !activity.receiptParam.Param.getRCPT_SEQNO().isEmpty());

        // A second screen loads the receipt from the server, so these assertions check what was
        // stored, not what the first screen still holds in memory.
        A007_2Activity reopened = open("20261202", "083010", "30011002", "M002", "4500");
        assertEquals("교통비", reopened.receiptInfo.getString("TRAN_KIND_NM"));
        assertEquals("거래처 미팅 커피", reopened.memoEdit.getText().toString());
        assertEquals("박도윤", reopened.userRecords.get(0).getRCPT_USER_NM());
        assertTrue(listed("1").contains("30011002"));
    }

    @Test
    public void usageListShowsTheReceiptsNewStateOnReturn() throws Exception {
        MainTabsTest.freshTabs();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainTabsTest.login()).setup();
        MainTabsTest.tab(main.get(), R.id.iv_receipt).performClick();
        ListView list = main.get().findViewById(R.id.lv_receipt);
        // The usage tab's first page holds five receipts. Applying the filter item_2 must narrow
        // the list to exactly one.
        MainTabsTest.waitUntil("the first page", () -> list.getCount() == 5);
        // the title bar's filter "신청완료": the one submitted receipt
        main.get().findViewById(R.id.iv_title3_right1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_2).performClick();
        MainTabsTest.waitUntil("the submitted receipts", () -> list.getCount() == 1);

        // Main is paused while another receipt is registered. Resuming it must refresh the
        // filtered list, raising its count from 1 to 2.
        main.pause();
        A007_2Activity receipt = open("20261202", "083010", "30011002", "M002", "4500");
        confirmPopup(receipt, R.id.btn_register);
        await(() -> !receipt.receiptParam.Param.getRCPT_SEQNO().isEmpty());
        receipt.finish();
        main.resume();
        MainTabsTest.waitUntil("the registered receipt in the list", () -> list.getCount() == 2);
        // Runs main through the rest of its lifecycle, so the activity does not outlive the test.
        main.pause().stop().destroy();
    }

    @Test
    public void refusalMovesReceiptToCancelledAndUndoBringsItBack() throws Exception {
        A007_2Activity activity = open("20261201", "123015", "30011001", "M001", "48000");

        // The refuse button toggles the receipt. The first confirmation moves RCPT_TX_STS to "2"
        // and the second moves it back to "1".
        confirmPopup(activity, R.id.btn_refuse);
        await(() -> activity.receiptParam.Param.getRCPT_TX_STS().equals("2"));
        assertTrue(listed("2").contains("30011001"));

        confirmPopup(activity, R.id.btn_refuse);
        await(() -> activity.receiptParam.Param.getRCPT_TX_STS().equals("1"));
        // After the undo, the approval must have left list "2" and returned to list "1".
        assertTrue(!listed("2").contains("30011001"));
        assertTrue(listed("1").contains("30011001"));
    }

    @Test
    public void directorySearchFindsSeededPeopleAndTheirRegistrationReturnsToReceipt() {
        A007_2Activity receipt = open("20261210", "120500", "30011006", "M001", "36000");
        receipt.findViewById(R.id.ll_recipient_add).performClick();
        Intent toRecipients = shadowOf(receipt).getNextStartedActivity();
        A007_2_1Activity recipients = Robolectric.buildActivity(A007_2_1Activity.class, toRecipients).setup().get();
        // the add icon stands at the right end of the toolbar, clear of the back arrow
        assertTrue(recipients.findViewById(R.id.iv_title2_right).getLeft() > recipients.findViewById(R.id.iv_left_btn).getRight());
        recipients.findViewById(R.id.ll_add_participant).performClick();
        Intent toSearch = shadowOf(recipients).getNextStartedActivity();
        // Granted before the search screen is built, so the contact lookup in its setup finds the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        A007_2_2Activity search = Robolectric.buildActivity(A007_2_2Activity.class, toSearch).setup().get();
        // The directory returns four people, and the first assertion fixes their order.
        await(() -> search.participants.size() == 4);
        assertEquals("최지우", search.participants.get(0).getFLNM());

        // Typing the two initial consonants ㅈㅎ must rank the matching person first in
        // searchResults. That person is then picked from the search list.
        search.searchEdit.setText("ㅈㅎ");
        assertEquals("정하은", search.searchResults.get(0).getFLNM());
        search.searchList.performItemClick(search.searchList.getAdapter().getView(0, null, search.searchList), 0, 0);
        // Clearing the search shows the full list again, where row 1 is picked as the second
        // person. The title button then confirms and closes the screen.
        search.searchEdit.setText("");
        search.participantList.performItemClick(search.participantList.getAdapter().getView(1, null, search.participantList), 1, 1);
        search.findViewById(R.id.tv_title2_right).performClick();
        await(search::isFinishing);

        // Results are passed back innermost first, search to recipients and then recipients to
        // receipt, because each result Intent exists only after the inner screen has finished.
        shadowOf(recipients).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(receipt).receiveResult(toRecipients, Activity.RESULT_OK, shadowOf(recipients).getResultIntent());
        // The order of the records follows the order of picking. The person picked from the
        // directory must come back carrying a RCPT_USER_NO.
        assertEquals(2, receipt.userRecords.size());
        assertEquals("정하은", receipt.userRecords.get(0).getRCPT_USER_NM());
        assertEquals("박도윤", receipt.userRecords.get(1).getRCPT_USER_NM());
        assertTrue(!receipt.userRecords.get(1).getRCPT_USER_NO().isEmpty());
    }

    @Test
    public void imagePickedFromMediaStoreIsUploadedAndItsPathComesBackOnReceipt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        // Writes a real 40 by 30 PNG into the cache directory, so the path that MediaStoreStandIn
        // reports points at a decodable file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Every MediaStore query the resolver makes now reaches this provider and returns the one
        // row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn(picture.getPath()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        A007_2Activity receipt = open("20261210", "120500", "30011006", "M001", "36000");
        receipt.findViewById(R.id.ll_photo).performClick();
        Intent toPhotos = shadowOf(receipt).getNextStartedActivity();
        Photo_Activity photos = Robolectric.buildActivity(Photo_Activity.class, toPhotos).setup().get();
        photos.findViewById(R.id.btn_Gallery).performClick();
        Intent toGallery = shadowOf(photos).getNextStartedActivity();
        // The gallery is built from a copy of the Intent the photo screen started, so the recorded
        // Intent stays as it was.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(toGallery)).setup().get();
        await(() -> gallery.adapter.getCount() == 1);
        GridView grid = gallery.gridView;
        // Picks the only image and confirms with the title button, which fills the gallery's
        // result Intent.
        grid.performItemClick(gallery.adapter.getView(0, null, grid), 0, 0);
        gallery.findViewById(R.id.tv_title2_right).performClick();

        shadowOf(photos).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(1, photos.photoItems.size());
        // Confirming the photo screen uploads the picked image. await then waits until the screen
        // finishes.
        photos.findViewById(R.id.tv_title2_right).performClick();
        await(photos::isFinishing);

        shadowOf(receipt).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertEquals(1, receipt.imageRecords.size());
        // The image URL must be one that this server's /upload/ path returned, which shows the
        // upload reached it.
        assertTrue(receipt.imageRecords.get(0).getImageUrl().startsWith(server.baseUrl() + "/upload/"));
    }

    @Test
    public void uploadThatCannotBeBuiltIsReportedAndClosesItsDialog() {
        // As after the screen was recreated: a photo with neither its bitmap nor a URL, and no ids.
        ArrayList<Photo_Item> items = new ArrayList<>();
        // A Photo_Item built with no arguments, passed in under RCPT_IMG_REC as the only photo.
        items.add(new Photo_Item());
        Photo_Activity photos = Robolectric.buildActivity(Photo_Activity.class,
                new Intent(host, Photo_Activity.class).putParcelableArrayListExtra("RCPT_IMG_REC", items)).setup().get();

        photos.findViewById(R.id.tv_title2_right).performClick();
        // One drain of the looper is enough for the failed upload to dismiss the progress dialog
        // and show the error dialog checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!photos.progressHelper.dialog.isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("사진전송중에 오류가 발생했습니다. 다시 시도해주세요.", message.getText().toString());
    }

    /** A tap on the camera button, answered by the camera app with a picture written behind its Uri. */
    static Intent capture(Photo_Activity photos) throws Exception {
        photos.findViewById(R.id.btn_Camera).performClick();
        // Moves the looper clock 300 ms forward, so anything the click posted with a delay runs
        // before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent camera = shadowOf(photos).getNextStartedActivity();
        // The picture is written to CameraHelper.getCaptureFile before the result arrives. The
        // result carries no data Intent, so the screen has only this file to read.
        try (FileOutputStream out = new FileOutputStream(CameraHelper.getCaptureFile(photos))) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        return camera;
    }

    Photo_Activity photoScreen() {
        // Both permissions are granted before the screen is built, so the camera button does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Photo_Activity.class, new Intent(host, Photo_Activity.class)).setup().get();
    }

    @Test
    public void cameraCaptureComesBackAsAPhoto() throws Exception {
        Photo_Activity photos = photoScreen();
        Intent camera = capture(photos);

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri given to the camera app must come from the app's FileProvider authority.
        assertEquals("com.bridetra.telvavia.fileprovider", output.getAuthority());
        assertEquals(1, photos.photoItems.size());
        assertEquals("capture.jpg", photos.photoItems.get(0).getFileName());
        assertNotNull(photos.photoItems.get(0).getBitmap());
    }

    @Test
    public void threePhotosEachShowAtTheirWidthWithTheirDeleteButton() throws Exception {
        Photo_Activity photos = photoScreen();
        // Three separate captures, each one adding one photo. The following 100 ms idle lets the
        // photo strip lay out its children.
        for (int i = 0; i < 3; i++) capture(photos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(3, photos.multiPhotoLayout.getChildCount());
        for (int i = 0; i < 3; i++) {
            View item = photos.multiPhotoLayout.getChildAt(i);
            int photoWidth = item.findViewById(R.id.iv_photo).getWidth();
            assertTrue(photoWidth > 0);
            // Each photo's frame must be exactly as wide as its image, and each photo must have a
            // delete button with a non-zero width.
            assertEquals(photoWidth, item.findViewById(R.id.rl_photo).getWidth());
            assertTrue(item.findViewById(R.id.btn_Delete).getWidth() > 0);
        }
    }

    @Test
    public void removedRecipientIsGoneFromTheReceipt() {
        A007_2Activity activity = open("20261201", "123015", "30011001", "M001", "48000");
        assertEquals("최지우", activity.userRecords.get(0).getRCPT_USER_NM());

        // Deletes the first recipient through the iv_del button in its row. Deletion counts as
        // finished once userRecords is empty.
        activity.recipientLayout.getChildAt(0).findViewById(R.id.iv_del).performClick();
        await(() -> activity.userRecords.isEmpty());

        assertEquals(0, activity.recipientLayout.getChildCount());
        // A newly opened copy of the receipt must have no recipients, which shows the server
        // removed the record.
        assertTrue(open("20261201", "123015", "30011001", "M001", "48000").userRecords.isEmpty());
    }

    @Test
    public void organisationNoticeShowsUntilClosedForGood() throws Exception {
        // As the boot call stores it: the organisations that get the notice.
        ValueStore.getInstance().put("POPUP_USE_INTT_ID", "[{\"c_use_intt_id\":\"UI0001\"}]");
        try {
            A007_2Activity activity = open("20261202", "083010", "30011002", "M002", "4500");
            activity.findViewById(R.id.btn_register).performClick();
            Dialog notice = ShadowDialog.getLatestDialog();
            ((CheckBox) notice.findViewById(R.id.cb_notice_close)).setChecked(true);
            notice.findViewById(R.id.btn_notice_close).performClick();
            // The register click also opened the confirmation popup. It is closed here so the
            // second click can show it again.
            activity.popupWindow.dismiss();

            activity.findViewById(R.id.btn_register).performClick();
            // No new dialog may appear, so the latest dialog is still the notice that was closed.
            // Only the popup returns.
            assertEquals(notice, ShadowDialog.getLatestDialog());
            assertTrue(activity.popupWindow.isShowing());
        } finally {
            // ValueStore.getInstance hands back one store that outlives this test. Removing the
            // key keeps the notice out of the tests that follow.
            ValueStore.getInstance().remove("POPUP_USE_INTT_ID");
        }
    }

    @Test
    public void galleryLeavesNoThreadRunningOnceItsImagesAreListed() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn("/sdcard/receipt.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opened with a plain pick Intent, so no photo screen is involved.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent("bizplay.ibkbizcard.ACTION_PICK")).setup().get();
        await(() -> gallery.adapter.getCount() == 1);

        // Passes once no live thread has a stack frame whose class is nested in
        // CustomGalleryActivity, that is, a name starting with the class name followed by $. Any
        // background work the gallery started to list its images must therefore have ended.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(CustomGalleryActivity.class.getName() + "$")));
    }

    /** The device's media store holding one image. */
    static class MediaStoreStandIn extends ContentProvider {
        /**
         * Returned as the _data column. It is never checked to exist, so a path that names no file
         * is allowed.
         */
        final String path;

        MediaStoreStandIn(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_data", "_id" });
            cursor.addRow(new Object[] { path, 1 });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
