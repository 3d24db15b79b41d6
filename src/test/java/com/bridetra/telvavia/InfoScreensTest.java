/*
 * Drives the account, card and alert screens end to end against a CardServer started fresh for
 * each test, after a real P007 login whose reply is copied into preferences and ValueStore. The
 * helpers work together: await polls a condition while draining the main looper, confirm taps the
 * positive button of whichever AlertDialog type is showing, next takes the next started intent,
 * and keypad builds a secure keypad's result extras. Screens are chained by passing each started
 * intent into the next Robolectric-built activity, so each test follows one user path across
 * several screens.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import app.card.message.LoginRequest;
import app.card.message.MainInfoResponse;
import app.secure.CryptoUtil;
import app.state.AppState;
import app.store.ValueStore;
import app.text.format.HexXorCodec;
import app.tran.TransactionManager;
import app.ui.AlertHelper;

import cardserver.CardServer;

import com.bridetra.telvavia.payment.ui.card.CardListActivity;
import com.bridetra.telvavia.payment.ui.card.CardVerifiedActivity;
import com.bridetra.telvavia.payment.ui.setting.SettingAlarmActivity;
import com.bridetra.telvavia.payment.ui.setting.SettingRealTimeActivity;
import com.bridetra.telvavia.payment.ui.setting.SettingTerminalActivity;
import com.bridetra.telvavia.tab.menu.contact.ContactActivity;
import com.webcash.sws.pref.PreferenceDelegator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My info, card management and registration, notification settings, inquiry and payment alerts against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	CardServer server;
	/**
	 * Bound to the application after the singleton is reset in login(); tests read saved values
	 * through it.
	 */
	PreferenceDelegator pref;

	@Before
	public void login() throws Exception {
		server = CardServer.start(0);
		// Clearing ValueStore first removes values left by an earlier test, including the login
		// copies made in signIn.
		ValueStore.getInstance().removeAll();
		ValueStore.getInstance().put("BIZ_URL", server.baseUrl() + "/biz");
		// Nulling the singleton makes getInstance build a new delegator for this test's
		// application.
		PreferenceDelegator.instance = null;
		pref = PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication());
		signIn("demo01", "pass1234");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** P007 as LoginActivity sends it, keeping what it keeps. */
	void signIn(String id, String pw) throws Exception {
		// The callbacks can only write into an array element, and reply[0] stays null until either
		// callback fires, which is the condition await waits on.
		final Object[] reply = new Object[1];
		LoginRequest request = new LoginRequest();
		request.setUSER_ID(id);
		request.setENC_GB("0");
		// The password goes out through HexXorCodec, while the plain pw is what gets saved to
		// preferences below.
		request.setUSER_PW(HexXorCodec.encoding(pw));
		request.setSESSION_ID("test-session");
		request.setTOKEN("test-token");
		// A throwaway AppCompatActivity hosts the TransactionManager; the false argument is the
		// showProgress flag, so no progress dialog appears.
		new TransactionManager(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), new TransactionManager.TransactionListener() {
			public void onTranResponse(String code, Object data) { reply[0] = data; }
			public void onTranError(String code, Object error) { reply[0] = error; }
		}).requestData("IBK_MBL_P007", request.getSendMessage(), false);
		await(() -> reply[0] != null);
		// An error reply is wrapped as well, so a failed login surfaces later as missing fields
		// rather than here.
		MainInfoResponse info = new MainInfoResponse(reply[0]);
		pref.put("USER_ID", info.getUSER_ID());
		pref.put("USER_PWD", pw);
		pref.put("AUTO_LOGIN", "true");
		// These four values are read by later screens from ValueStore; for example, the
		// payment-alert test checks PUSH_CHRG_YN after each sign-in.
		for (String key : new String[] { "USER_NM", "BSNN_NM", "PUSH_CHRG_YN", "NOTI_AGREE_YN" }) {
			ValueStore.getInstance().put(key, info.getString(key));
		}
	}

	/**
	 * Checks the condition before every round and stops at once when it holds. Otherwise it sleeps
	 * 25 ms of real time so network threads can answer, then idles the main looper. That gives at
	 * most 200 rounds, about 5 seconds.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs after the loop, so running out of rounds and a condition that never held both fail
		// with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for the next alert on screen and taps its positive button. */
	static void confirm() throws InterruptedException {
		// Screens use both the AppCompat and the framework AlertDialog, so either counts;
		// isShowing keeps an already dismissed latest dialog from being taken as the new one.
		await(() -> (ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
				|| ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog) && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		(dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
				: ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		// The button click only posts its work, so idling runs the handler before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent from the queue, so two calls return two
		// different screens; an empty queue fails the test here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** The keypad's result extras: each digit one SEED block of (keypad type + 1, key index + 1). */
	static Intent keypad(String digits) {
		// Each digit is encrypted as its own 16-byte block, and the hex of every block is appended
		// in digit order. For "789", the digit '7' fills block[1] with 8, '8' with 9 and '9' with
		// 10, and all bytes after index 1 stay zero.
		CryptoUtil crypto = new CryptoUtil("SEED");
		// The SEED key is the byte form of an app string resource, so the cipher matches whatever
		// key the app itself uses.
		crypto.setSecureKey(RuntimeEnvironment.getApplication().getString(R.string.TR_R_K).getBytes());
		StringBuilder cipher = new StringBuilder();
		for (char c : digits.toCharArray()) {
			byte[] block = new byte[16];
			block[0] = 5;
			block[1] = (byte) (c - '0' + 1);
			cipher.append(CryptoUtil.asHexString(crypto.encryptData(block, 16)));
		}
		// The screen receives both the plain digits and their cipher, as the keypad would deliver
		// them.
		return new Intent().putExtra("RSLT_VAL", digits).putExtra("RSLT_VAL_CIPHER", cipher.toString());
	}

	@Test
	public void myInfoShowsTheUserAndLogoutClearsTheSavedLogin() throws Exception {
		A010_1_Activity activity = Robolectric.buildActivity(A010_1_Activity.class).setup().get();
		// The user name arrives from the server asynchronously, so the test waits for non-empty
		// text before comparing it.
		await(() -> activity.userNameView.getText().length() > 0);
		assertEquals("김민준", activity.userNameView.getText().toString());

		activity.findViewById(R.id.log_out_butt).performClick();
		// Logout asks for confirmation first; nothing is cleared until the positive button is
		// tapped.
		confirm();
		await(activity::isFinishing);

		// Logging out blanks the password and turns auto-login off, but keeps demo01 as the
		// previous user, and opens LoginActivity.
		assertEquals("", pref.get("USER_PWD"));
		assertEquals("false", pref.get("AUTO_LOGIN"));
		assertEquals("demo01", pref.get(app.state.CardFlags.PREVIOUS_USER));
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void cardAliasChangeAndDeleteReloadTheList() throws Exception {
		ActivityController<A010_2_Activity> list = Robolectric.buildActivity(A010_2_Activity.class).setup();
		// demo01 starts with two cards on a fresh server.
		await(() -> list.get().cards != null && list.get().cards.size() == 2);
		// Remembers the first card's number so it can be made the saved selection before it is
		// deleted.
		String deleted = list.get().cards.get(0).getCARD_NO();
		ListView listView = list.get().cardListView;

		// Position 1 opens the settings sheet for the second card, which is the one renamed.
		listView.performItemClick(listView, 1, 1);
		A010_3_Activity sheet = Robolectric.buildActivity(A010_3_Activity.class, next(list.get())).setup().get();
		sheet.findViewById(R.id.card_edit).performClick();
		A010_6_Activity edit = Robolectric.buildActivity(A010_6_Activity.class, next(sheet)).setup().get();
		edit.cardNameField.setText("출장용");
		edit.findViewById(R.id.butt_edit).performClick();
		await(edit::isFinishing);
		// The edit screen finishes without RESULT_OK even after a successful rename.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

		// The saved selection is pointed at the card being deleted so the delete path must clear
		// it, and the old value is restored after the check.
		String selected = AppState.selected_card_number;
		AppState.selected_card_number = deleted;
		pref.put(AppState.APP_SELECTED_CARD_NUMBER, deleted);
		listView.performItemClick(listView, 0, 0);
		Intent settings = next(list.get());
		sheet = Robolectric.buildActivity(A010_3_Activity.class, settings).setup().get();
		sheet.findViewById(R.id.card_delete).performClick();
		confirm();
		await(sheet::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
		assertEquals("", pref.get(AppState.APP_SELECTED_CARD_NUMBER));
		AppState.selected_card_number = selected;

		// The sheet's result is delivered to the list, then pause and resume make the list reload
		// from the server.
		shadowOf(list.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
		list.pause().resume();
		// Deleting the first card leaves only the renamed second one, which carries the new alias.
		await(() -> list.get().cards.size() == 1);
		assertEquals("출장용", list.get().cards.get(0).getCARD_BYNM());
	}

	@Test
	public void registrationMarksTheWrongExpiryThenRegistersTheCard() throws Exception {
		// Cleared before the screen is built, because the registration screen reads this static
		// flag.
		app.state.CardFlags.ADD_NEW_CARD = false;
		A010_7_Activity activity = Robolectric.buildActivity(A010_7_Activity.class).setup().get();
		activity.cardNum1.setText("9410");
		activity.cardNum2.setText("5678");
		// The third number group comes from the keypad result rather than from typed text.
		shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK, keypad("5678"));
		activity.cardNum4.setText("3003");
		activity.validDateField.setText("01/29");
		// Answers the screen started after the expiry was typed with a second keypad result,
		// "789".
		shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK, keypad("789"));

		activity.findViewById(R.id.authenticate).performClick();
		await(() -> activity.authMessage.getText().length() > 0);
		assertEquals("유효기간이 일치하지 않습니다.", activity.authMessage.getText().toString());
		// Only the rejected field turns text_color14; the card number groups keep text_color3.
		assertEquals(activity.getResources().getColor(R.color.text_color14), activity.validDateField.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.text_color3), activity.cardNum1.getCurrentTextColor());

		activity.validDateField.setText("03/29");
		activity.findViewById(R.id.authenticate).performClick();
		// authResponse is set once the check succeeds, and the business name line is filled from
		// it.
		await(() -> activity.authResponse != null);
		assertEquals("(주) 한빛물산 (214 - 88 - 67890)", activity.authCardText.getText().toString());
		activity.findViewById(R.id.reg_butt).performClick();
		confirm();
		// The screen finishes without RESULT_OK after the registration is confirmed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		A010_2_Activity list = Robolectric.buildActivity(A010_2_Activity.class).setup().get();
		await(() -> list.cards != null);
		// The new card is listed third; its number joins the four groups: 9410 + 5678 + 5678 +
		// 3003 = "9410567856783003".
		assertEquals(3, list.cards.size());
		assertEquals("9410567856783003", list.cards.get(2).getCARD_NO());
	}

	@Test
	public void notificationSettingsSavedComeBackOnTheNextVisit() throws Exception {
		A010_9_Activity activity = Robolectric.buildActivity(A010_9_Activity.class).setup().get();
		// notiSetting stays null until the server's settings arrive, so the toggles are only
		// checked after that.
		await(() -> activity.notiSetting != null);
		assertTrue(activity.realTimeToggle.isChecked());
		assertTrue(activity.limitDateToggle.isChecked());
		assertEquals(false, activity.timeOutToggle.isChecked());
		assertEquals("오후 10:00", activity.startTimeView.getText().toString());
		assertEquals("익일 ", activity.nextDayView.getText().toString());

		// The toggle saves straight away; IS_MAIN_ON becomes "Y" with no save button.
		activity.timeOutToggle.performClick();
		assertEquals("Y", pref.get("IS_MAIN_ON"));
		// A fresh screen reloads from the server, showing that the change was stored there.
		A010_9_Activity again = Robolectric.buildActivity(A010_9_Activity.class).setup().get();
		await(() -> again.notiSetting != null);
		assertTrue(again.timeOutToggle.isChecked());
		assertEquals(View.VISIBLE, again.timeOutLayout.getVisibility());

		// Turning the master toggle off writes "N" and turns every alert off, as the third visit
		// shows.
		again.notificationToggle.performClick();
		assertEquals("N", pref.get("IS_MAIN_ON"));
		A010_9_Activity third = Robolectric.buildActivity(A010_9_Activity.class).setup().get();
		await(() -> third.notiSetting != null);
		assertEquals(false, third.realTimeToggle.isChecked() || third.limitDateToggle.isChecked() || third.timeOutToggle.isChecked());
		assertEquals(false, third.notificationToggle.isChecked());
	}

	@Test
	public void inquiryIsSentAndClosesTheScreen() throws Exception {
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
		// The header joins the user name from ValueStore with the id in parentheses.
		assertEquals("김민준(demo01)", ((TextView) activity.findViewById(R.id.contact_user_nm)).getText().toString());
		((EditText) activity.findViewById(R.id.contact_content)).setText("  카드 한도를 늘리고 싶습니다.  ");
		// The text is padded with spaces on both ends, and the inquiry must still be sent and the
		// screen closed with RESULT_OK.
		activity.findViewById(R.id.btn_contact_send).performClick();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void paymentAlertSignUpChoosesACardAndChecksItsExpiry() throws Exception {
		A010_9_Activity settings = Robolectric.buildActivity(A010_9_Activity.class).setup().get();
		// The path runs from settings to the real-time items, then the alarm detail, the card
		// list, expiry verification and back to the main screen, each step fed the intent the
		// previous one started.
		settings.findViewById(R.id.btn_setting_real_time).performClick();
		SettingRealTimeActivity items = Robolectric.buildActivity(SettingRealTimeActivity.class, next(settings)).setup().get();
		// Before sign-up the item shows setting_item_03; after it, setting_item_07.
		assertEquals(items.getString(R.string.setting_item_03), ((TextView) items.findViewById(R.id.tv_setting_alarm_text)).getText().toString());
		items.findViewById(R.id.btn_setting_alarm).performClick();
		SettingAlarmActivity detail = Robolectric.buildActivity(SettingAlarmActivity.class, next(items)).setup().get();
		detail.findViewById(R.id.btn_setting_apply).performClick();

		CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, next(detail)).setup().get();
		await(() -> cards.listView.getAdapter() != null);
		assertEquals(2, cards.listView.getAdapter().getCount());
		// getView builds a fresh row outside the list, and its click listener marks that card as
		// chosen before select is tapped.
		cards.listView.getAdapter().getView(0, null, cards.listView).performClick();
		cards.findViewById(R.id.btn_card_select).performClick();
		confirm();

		CardVerifiedActivity verify = Robolectric.buildActivity(CardVerifiedActivity.class, next(cards)).setup().get();
		verify.inputEdit.setText("12/28");
		verify.confirmButton.performClick();
		confirm();
		// "C" in COMPLETED_YN together with a MainActivity start marks a finished sign-up.
		assertEquals("C", ValueStore.getInstance().get("COMPLETED_YN"));
		assertEquals(MainActivity.class.getName(), next(verify).getComponent().getClassName());

		// Signing in again reads PUSH_CHRG_YN from the server, showing that the sign-up was stored
		// there.
		signIn("demo01", "pass1234");
		assertEquals("Y", ValueStore.getInstance().get("PUSH_CHRG_YN"));
		items = Robolectric.buildActivity(SettingRealTimeActivity.class).setup().get();
		assertEquals(items.getString(R.string.setting_item_07), ((TextView) items.findViewById(R.id.tv_setting_alarm_text)).getText().toString());
		items.findViewById(R.id.btn_setting_alarm).performClick();
		SettingTerminalActivity terminal = Robolectric.buildActivity(SettingTerminalActivity.class, next(items)).setup().get();
		terminal.findViewById(R.id.tv_setting_terminal_card).performClick();
		// Cancelling the terminal card takes two confirmations before the screen finishes with
		// RESULT_OK.
		confirm();
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(terminal).getResultCode());
		assertEquals("N", ValueStore.getInstance().get("PUSH_CHRG_YN"));
		// The "N" survives a new login, so the cancellation also reached the server.
		signIn("demo01", "pass1234");
		assertEquals("N", ValueStore.getInstance().get("PUSH_CHRG_YN"));
	}

	@Test
	public void aliasFullToItsLimitTakesOnlyWhatFitsOfAPasteOverASelection() {
		A010_7_Activity activity = Robolectric.buildActivity(A010_7_Activity.class).setup().get();
		// Fifty characters fill the alias to its limit.
		String full = "abcdefghij".repeat(5);
		activity.cardAliasField.setText(full);

		// five characters pasted over the first two of the 50-byte alias: two fit
		activity.cardAliasField.getText().replace(0, 2, "12345");

		// Replacing two characters frees exactly two places, so the result keeps "12", drops "345"
		// and stays at 50 characters.
		assertEquals("12" + full.substring(2), activity.cardAliasField.getText().toString());
	}

	@Test
	public void errorRaisedInAnInnerClassShowsItsDialog() {
		Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Exception[] raised = new Exception[1];
		// The exception is created inside an anonymous class, so its top stack frame belongs to
		// that inner class.
		new Runnable() {
			public void run() { raised[0] = new IllegalStateException("no photo"); }
		}.run();

		AlertHelper.showError(activity, "오류가 발생하였습니다 (&)", raised[0]);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The "&" in the message is replaced by the exception's first stack frame, giving
		// "(frame)" at the end of the text.
		assertEquals("오류가 발생하였습니다 (" + raised[0].getStackTrace()[0] + ")",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void cardListBadgesOnlyThePaymentCardAndCancelClearsTheChoice() throws Exception {
		// card ...1001 becomes the payment-alert card
		CardVerifiedActivity verify = Robolectric.buildActivity(CardVerifiedActivity.class, new Intent().putExtra("CARD_NO", "9410123412341001")).setup().get();
		// Verifying the expiry for card 1001, opened directly with its number, makes it the
		// payment-alert card before the list is built.
		verify.inputEdit.setText("12/28");
		verify.confirmButton.performClick();
		confirm();
		CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
		await(() -> cards.listView.getAdapter() != null);
		ListAdapter adapter = cards.listView.getAdapter();
		// A fresh row for position 0 shows the badge because card 1001 is the payment card.
		View row = adapter.getView(0, null, cards.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.card_was_payment).getVisibility());
		// the same row recycled for card ...2002
		assertEquals(View.GONE, adapter.getView(1, row, cards.listView).findViewById(R.id.card_was_payment).getVisibility());

		// Selecting the row and then tapping the negative button must leave no card chosen.
		row.performClick();
		cards.findViewById(R.id.btn_card_select).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Advancing the clock by 100 ms lets any delayed work posted by the dialog run before the
		// list is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(false, ((RadioButton) cards.listView.getChildAt(1).findViewById(R.id.rb_card_item_chooser)).isChecked());
	}

	@Test
	public void rejectedCardCheckLeavesNothingToRegister() throws Exception {
		A010_7_Activity activity = Robolectric.buildActivity(A010_7_Activity.class).setup().get();
		List<String> sent = new ArrayList<>();
		// The manager is replaced by one that records transaction codes instead of sending them,
		// so any request made by the register tap becomes visible.
		activity.tranManager = new TransactionManager(activity, activity) {
			@Override
			public void requestData(String tranCode, HashMap<String, Object> msg, boolean showProgress) {
				sent.add(tranCode);
			}
		};

		// The R001 reply is passed straight to onTranResponse with result code 9007 and the expiry
		// message, with no network involved.
		activity.onTranResponse("IBK_MBL_R001", new JSONArray().put(new JSONObject().put("RSLT_CD", "9007")
				.put("RSLT_MSG", "유효기간이 일치하지 않습니다.").put("CARD_NO", "9410567856783003").put("EXPR_TRM", "202901")));
		assertEquals("유효기간이 일치하지 않습니다.", activity.authMessage.getText().toString());
		activity.findViewById(R.id.reg_butt).performClick();

		// With the card check rejected, the register tap sends no request at all.
		assertTrue(sent.isEmpty());
	}
}
