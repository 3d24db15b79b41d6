package app.tran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.card.message.UserIdRequest;
import app.card.message.UserInfoResponse;
import app.store.ValueStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransactionManagerTest implements TransactionManager.TransactionListener {

	HttpServer server;
	String code;
	Object data;
	Object error;

	@Before
	public void startServer() throws Exception {
		// Answers per the wire contract: P002 fails, any other code gets its REQ_DATA back as the row.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/biz", exchange -> {
			try {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				String field = body.toString("UTF-8").substring("JSONData=".length());
				JSONObject request = new JSONObject(URLDecoder.decode(URLDecoder.decode(field, "UTF-8"), "UTF-8"));
				JSONObject reply = new JSONObject().put("TRAN_NO", request.getString("TRAN_NO"));
				if (request.getString("TRAN_NO").equals("IBK_MBL_P002")) {
					reply.put("RSLT_CD", "9101").put("RSLT_MSG", "no session");
				} else {
					reply.put("RSLT_CD", "0000").put("RSLT_MSG", "").put("RESP_DATA", request.getJSONObject("REQ_DATA"));
				}
				byte[] bytes = reply.toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
		server.start();
		ValueStore.getInstance().put("BIZ_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/biz");
	}

	@After
	public void stopServer() {
		server.stop(0);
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

	void await() throws InterruptedException {
		for (int i = 0; i < 200 && code == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no callback", code);
	}

	@Test
	public void replyRowsReachOnTranResponse() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		UserIdRequest request = new UserIdRequest();
		request.setUserId("kim01");

		new TransactionManager(activity, this).requestData("IBK_MBL_R006", request.getSendMessage(), true);
		await();

		assertEquals("IBK_MBL_R006", code);
		assertEquals("kim01", new UserInfoResponse((JSONArray) data).getUSER_ID());
	}

	@Test
	public void serverErrorReachesOnTranErrorWithCodeAndMessage() throws Exception {
		UserIdRequest request = new UserIdRequest();
		request.setUserId("kim01");

		new TransactionManager(Robolectric.buildActivity(AppCompatActivity.class).get(), this)
				.requestData("IBK_MBL_P002", request.getSendMessage(), false);
		await();

		assertEquals("9101", ((JSONObject) error).getString("RSLT_CD"));
		assertEquals("no session", ((JSONObject) error).getString("RSLT_MSG"));
	}

	@Test
	public void unreachableServerReachesOnTranErrorWith9999() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();

		new TransactionManager(Robolectric.buildActivity(AppCompatActivity.class).get(), this)
				.requestData("MG_DATA", "http://127.0.0.1:" + closed.getLocalPort() + "/MgGate");
		await();

		assertEquals("MG_DATA", code);
		assertEquals("9999", ((JSONObject) error).getString("RSLT_CD"));
		assertNotNull(((JSONObject) error).getString("RSLT_MSG"));
	}
}
