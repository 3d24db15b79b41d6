/*
 * Sends real requests through TransactionManager to a local CardServer and checks which listener
 * method gets the code and payload: a login whose session carries into a later call, a refused
 * call and an unreachable port; the test itself is the listener.
 */
package app.tran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.barun.appiron.android.AppIron;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.card.message.LoginRequest;
import app.card.message.MainInfoResponse;
import app.card.message.NotiRequestR006;
import app.card.message.UserInfoResponse;
import app.config.AppConfig;
import app.iron.SessionToken;
import app.store.ValueStore;
import app.text.format.HexXorCodec;
import cardserver.CardServer;

@RunWith(RobolectricTestRunner.class)
public class TransactionManagerTest implements TransactionManager.TransactionListener {

	CardServer server;
	AppCompatActivity activity;
	String code;
	Object data;
	Object error;

	@Before
	public void setUp() {
		// Port 0 lets the system pick a free port; BIZ_URL in the shared ValueStore points
		// requests at it.
		server = CardServer.start(0);
		ValueStore.getInstance().put("BIZ_URL", server.baseUrl() + "/biz");
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Override
	public void onTranResponse(String tranCode, Object data) {
		this.code = tranCode;
		this.data = data;
	}

	@Override
	public void onTranError(String tranCode, Object error) {
		this.code = tranCode;
		this.error = error;
	}

	void send(String tranCode, java.util.HashMap<String, Object> msg) throws InterruptedException {
		// Cleared so the wait below ends only on the reply to this request.
		code = null;
		new TransactionManager(activity, this).requestData(tranCode, msg, true);
		// Polls up to 200 × 50 ms, 10 seconds, idling the main looper each round so callbacks
		// posted to it run.
		for (int i = 0; i < 200 && code == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(tranCode, code);
	}

	@Test
	public void loginSessionCarriesToTheNextCall() throws Exception {
		// The session id and token from AppIron go into the login message below.
		SessionToken session = AppIron.getInstance(activity).authenticateApp(AppConfig.APPIRON_AUTHCHECK_URL, 30);
		LoginRequest login = new LoginRequest();
		login.setUSER_ID("demo01");
		// The password is sent through HexXorCodec.encoding rather than as typed.
		login.setUSER_PW(HexXorCodec.encoding("pass1234"));
		login.setENC_GB("0");
		login.setSESSION_ID(session.getSessionId());
		login.setTOKEN(session.getToken());
		send("IBK_MBL_P007", login.getSendMessage());
		assertEquals("demo01", new MainInfoResponse(data).getUSER_ID());

		// This call succeeds only if the server ties it to the earlier login; without one the next
		// test sees 9100.
		send("IBK_MBL_R006", new NotiRequestR006().getSendMessage());
		assertEquals("demo01", new UserInfoResponse((JSONArray) data).getUSER_ID());
	}

	@Test
	public void refusedCallReachesOnTranErrorWithCodeAndMessage() throws Exception {
		// With no login first the same call is refused, and the error object carries code 9100 and
		// the server's message.
		send("IBK_MBL_R006", new NotiRequestR006().getSendMessage());
		assertEquals("9100", ((JSONObject) error).getString("RSLT_CD"));
		assertEquals("로그인이 필요합니다.", ((JSONObject) error).getString("RSLT_MSG"));
	}

	@Test
	public void unreachableServerReachesOnTranErrorWith9999() throws Exception {
		// Binding port 0 and closing it at once yields a port that should have no listener, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// code is null here without a reset because JUnit makes a fresh test instance for each
		// test method.
		new TransactionManager(activity, this).requestData("MG_DATA", "http://127.0.0.1:" + closed.getLocalPort() + "/MgGate");
		for (int i = 0; i < 200 && code == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("MG_DATA", code);
		assertEquals("9999", ((JSONObject) error).getString("RSLT_CD"));
		assertNotNull(((JSONObject) error).getString("RSLT_MSG"));
	}
}
