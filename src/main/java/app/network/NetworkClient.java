/*
 * Sends one HTTP request per call on an AsyncTask. RequestBuilder builds the form body, the
 * connection carries the timeout and any extra headers, and the whole reply is read as UTF-8 text.
 * Failures are returned as the task result instead of being thrown, so onPostExecute can pass them
 * to onNetworkError on the main thread.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.net.request.RequestBuilder;
import app.network.listener.NetworkResponseListener;
import app.tran.ProgressDialogHelper;

/**
 * Form request outside the transaction protocol (the photo upload), sent like PostTask; the reply
 * body text or the failure comes back to the listener on the main thread.
 */
public class NetworkClient {

	public Context context;
	public NetworkResponseListener listener;
	/**
	 * Two minutes (120000 ms), applied to both the connect and the read.
	 */
	public int timeout = 2 * 60 * 1000;
	public Map<String, String> headers = new HashMap<>();

	public NetworkClient(Context context, NetworkResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setTimeout(int timeoutMs) {
		this.timeout = timeoutMs;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void request(final String tag, final boolean post, final String url,
			final Map<String, String> params, final boolean showProgress) {
		// The dialog is shown on the calling thread before the task begins and dismissed in
		// onPostExecute.
		final ProgressDialogHelper progress = new ProgressDialogHelper(context);
		if (showProgress) {
			progress.showProgressDialog();
		}
		new AsyncTask<Void, Void, Object>() {
			@Override
			public Object doInBackground(Void... voids) {
				try {
					String form = new RequestBuilder(url).toFormBody(new HashMap<>(params));
					// A GET puts the form in the query string, joining with & when the URL already
					// has a ?; for example "…?a=1" with "b=2" gives "…?a=1&b=2".
					HttpURLConnection conn = (HttpURLConnection) new URL(post || form.isEmpty() ? url
							: url + (url.contains("?") ? "&" : "?") + form).openConnection();
					conn.setRequestMethod(post ? "POST" : "GET");
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if (post) {
						conn.setDoOutput(true);
						OutputStream os = conn.getOutputStream();
						os.write(form.getBytes("UTF-8"));
						os.close();
					}
					// An error status makes getInputStream throw, so such a reply arrives through
					// onNetworkError.
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) >= 0) {
						baos.write(buffer, 0, length);
					}
					is.close();
					conn.disconnect();
					return baos.toString("UTF-8");
				} catch (Exception e) {
					// Any exception, including a null params map failing in the HashMap copy,
					// becomes the result.
					return e;
				}
			}

			@Override
			public void onPostExecute(Object result) {
				if (showProgress) {
					progress.dismissProgressDialog();
				}
				if (result instanceof Exception) {
					listener.onNetworkError(tag, result);
				} else {
					listener.onNetworkResponse(tag, result);
				}
			}
		}.execute();
	}
}
