/*
 * Each request becomes a ResultTask, which send starts after showing the progress dialog if asked.
 * When the task finishes, its onPostExecute closes that dialog and hands the reply to dispatch,
 * which picks onTranResponse or onTranError. One listener and one progress helper serve every
 * request of an instance, so overlapping requests share the dialog. A process-wide cookie handler,
 * set when the class first loads, carries cookies between requests.
 */
package app.tran;

import android.content.Context;
import android.os.Build;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.webcash.sws.pref.PreferenceDelegator;

import app.card.message.PushRegisterRequest;
import app.net.request.PostTask;
import app.store.ValueStore;

/**
 * Sends one transaction through PostTask and hands the reply to the listener on the main thread:
 * RESP_DATA as a JSONArray when RSLT_CD is "0000" (MG_DATA: the reply object as it is), otherwise
 * the reply object with RSLT_CD and RSLT_MSG to onTranError.
 */
public class TransactionManager {

	public interface TransactionListener {
		void onTranResponse(String tranCode, Object data);
		void onTranError(String tranCode, Object error);
	}

	static {
		// The session is a cookie set by the login transaction.
		if (CookieHandler.getDefault() == null) {
			// Set only when no handler exists, so one installed elsewhere is kept; a null store
			// means CookieManager's default in-memory store.
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	public Context context;
	public TransactionListener listener;
	public ProgressDialogHelper progress;

	public TransactionManager(Context context, TransactionListener listener) {
		this.context = context;
		this.listener = listener;
		this.progress = new ProgressDialogHelper(context);
	}

	public void requestData(String tranCode, HashMap<String, Object> msg, boolean showProgress) {
		// The map goes out as the task's parameters, and showProgress decides whether a dialog
		// brackets the request.
		send(new ResultTask(tranCode, msg, showProgress));
	}

	/**
	 * The boot call (MG_DATA): sent to the given URL, before BIZ_URL is known.
	 */
	public void requestData(String tranCode, String url) {
		// No parameters and no dialog; bizUrl replaces the default target.
		ResultTask task = new ResultTask(tranCode, new HashMap<String, Object>(), false);
		task.bizUrl = url;
		send(task);
	}

	public void requestPushRegister(String tranCode, boolean showProgress) {
		// PUSH_ID and DEVICE_ID come from stored preferences and USER_ID from ValueStore, so the
		// request carries whatever those hold at the time of the call.
		PreferenceDelegator pref = PreferenceDelegator.getInstance(context);
		PushRegisterRequest request = new PushRegisterRequest();
		request.setPUSHSERVER_KIND("FCM");
		request.setAPPID(context.getPackageName());
		request.setPUSH_ID(pref.get("PUSH_ID"));
		request.setMODEL_NAME(Build.MODEL);
		request.setOS("Android " + Build.VERSION.RELEASE);
		request.setCOMPANY_ID("");
		request.setDEVICE_ID(pref.get("DEVICE_ID"));
		request.setRELATION_KEY(ValueStore.getInstance().get("USER_ID"));
		request.setRETRANS_YN("N");
		request.setREMARK("");
		requestData(tranCode, request.getSendMessage(), showProgress);
	}

	public void send(ResultTask task) {
		// The dialog is shown before execute, so it is up before the request starts. ResultTask
		// dismisses it only under the same flag, which keeps every show matched by a dismiss.
		if (task.showProgress) {
			progress.showProgressDialog();
		}
		task.execute();
	}

	public void dispatch(String tranCode, Object result) {
		// The reply is cast straight to JSONObject, so the task must deliver a JSONObject or null.
		JSONObject reply = (JSONObject) result;
		try {
			// A null reply becomes a 9999 error with a fixed message, so the listener always
			// receives an object.
			if (reply == null) {
				reply = new JSONObject();
				reply.put("RSLT_CD", "9999");
				reply.put("RSLT_MSG", "서버와 통신 중 오류가 발생하였습니다.");
				listener.onTranError(tranCode, reply);
			} else if ("MG_DATA".equals(tranCode)) {
				listener.onTranResponse(tranCode, reply);
			} else if ("0000".equals(reply.optString("RSLT_CD"))) {
				// MG_DATA skips the result-code check entirely. On success the data is always an
				// array: a RESP_DATA array is passed as it is, an object {"A":1} becomes
				// [{"A":1}], and a missing RESP_DATA becomes a one-element array holding the whole
				// reply.
				Object data = reply.opt("RESP_DATA");
				listener.onTranResponse(tranCode, data instanceof JSONArray ? data
						: new JSONArray().put(data == null ? reply : data));
			} else {
				listener.onTranError(tranCode, reply);
			}
		} catch (JSONException e) {
			// Only the puts on the built error reply can throw here, and in that case neither
			// listener method runs.
			e.printStackTrace();
		}
	}

	/**
	 * An inner class, so its result reaches this manager's progress helper and dispatch.
	 */
	public class ResultTask extends PostTask {
		public boolean showProgress;

		public ResultTask(String tranNo, HashMap<String, Object> params, boolean showProgress) {
			super(tranNo, params);
			this.showProgress = showProgress;
		}

		@Override
		public void onPostExecute(Object object) {
			// The parent's handling runs first. The dialog then closes before the listener runs,
			// so the listener can open a dialog of its own.
			super.onPostExecute(object);
			if (showProgress) {
				progress.dismissProgressDialog();
			}
			dispatch(tranNo, object);
		}
	}
}
