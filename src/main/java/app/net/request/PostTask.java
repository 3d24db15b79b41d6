/*
 * Sends one form-encoded POST to the business URL stored in ValueStore, with a body built by
 * RequestBuilder from the transaction number and parameters, and parses the reply as JSON. execute
 * runs send on a background thread, and onPostExecute only logs the parsed reply. send returns
 * null on any failure, which onPostExecute skips.
 */
package app.net.request;

import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.DevLog;
import app.config.AppConfig;
import app.store.ValueStore;

public class PostTask extends AsyncTask<String, Void, Object> {

	public HashMap<String, Object> params;
	public String tranNo;

	/**
	 * Read once when the task is constructed, so a later change to BIZ_URL does not affect an
	 * existing task.
	 */
	public String bizUrl = ValueStore.getInstance().get("BIZ_URL");

	public PostTask(String tranNo, HashMap<String, Object> params) {
		this.tranNo = tranNo;
		this.params = params;
	}

	@Override
	public Object doInBackground(String... strings) {

		return send();
	}

	@Override
	public void onPostExecute(Object object) {

		if (object != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(object.toString());
				DevLog.devLog("jsonOut::: " + jsonObject.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Object send() {

		RequestBuilder builder = new RequestBuilder(bizUrl);

		JSONObject result = null;

		HttpURLConnection conn;
		InputStream is = null;
		OutputStream os = null;
		BufferedWriter out = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			URL urlConnect;
			urlConnect = new URL(builder.url);

			conn = (HttpURLConnection) urlConnect.openConnection();

			conn.setRequestMethod("POST");
			conn.setConnectTimeout(2 * 60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setRequestProperty("charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			conn.setRequestProperty("User-Agent", AppConfig.mUserAgent);

			conn.connect();

			os = conn.getOutputStream();
			out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			
			// The JSON is URL-encoded inside encodeJsonRequest and again by toFormBody, so the
			// server receives the JSONData value encoded twice.
			HashMap<String, String> encodedBody = builder.encodeJsonRequest(tranNo, params);

			String entity = builder.toFormBody(encodedBody);
			out.write(entity);
			
			out.flush();
			out.close();

			is = conn.getInputStream();

			byte[] byteBuffer = new byte[1024];
			byte[] byteData = null;
			int nLength = 0;
			// read returns -1 only at end of stream, so the loop buffers every chunk until the
			// whole reply is in baos.
			while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) >= 0) {
				baos.write(byteBuffer, 0, nLength);
			}
			byteData = baos.toByteArray();

			os.close();
			is.close();
			conn.disconnect();

			// The bytes are decoded with the platform default charset. A reply that is not a JSON
			// object throws here, and the catch turns it into a null result.
			result = new JSONObject(new String(byteData));
		} catch (Throwable t) {
			t.printStackTrace();
			result = null;
		}

		return result;
	}

}
