/*
 * Runs AppIron app authentication off the UI thread and reports the outcome through AuthCallback.
 * After execute(), onPreExecute may show a start toast. doInBackground then calls authenticate,
 * which asks the AppIron instance for a SessionToken using appId and timeoutSeconds and keeps any
 * AppIronException in authError. onPostExecute turns a token into onAuthSuccess, or turns
 * authError into a localized code and message for onAuthFail. showToast and timeoutSeconds are
 * read only inside these callbacks, so they must be set before execute() to take effect.
 */
package app.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.iron.AppIronException;
import app.iron.SessionToken;
import app.resources.StringIds;

import com.barun.appiron.android.AppIron;

/**
 * AppIron 에 등록된 App 여부를 조회한다.
 *
 */
public class AuthenticationTask extends AsyncTask<Void, Void, SessionToken> {

    public boolean          showToast = false;
    public final Context    context;
    public final String     appId;
    public final AuthCallback callback;
    public int              timeoutSeconds = 30;

    /**
     * authenticate stores the caught exception here on the worker thread, and onPostExecute reads
     * it on the UI thread. AsyncTask makes the background write visible to the later callback.
     */
    public AppIronException authError = null;

    public AuthenticationTask(Context context, String appId, AuthCallback callback) {
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    /**
     * Can also be called directly without execute(); it then blocks the caller, and when AppIron
     * throws it returns null with authError set.
     */
    public SessionToken authenticate() {
        SessionToken sessionToken = null;
        AppIron appIron = AppIron.getInstance(this.context);
        try {
            sessionToken = appIron.authenticateApp(this.appId, this.timeoutSeconds);
        } catch (AppIronException e) {
            e.printStackTrace();
            authError = e;
        }
        return sessionToken;
    }

    @Override
    public SessionToken doInBackground(Void... params) {
        return authenticate();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the thread that called execute(), normally the UI thread, which
        // Toast.makeText needs.
        if (showToast) {
            Toast.makeText(context, StringIds.msg_start_appiron, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostExecute(SessionToken sessionToken) {
        super.onPostExecute(sessionToken);

        // If the token is null but no exception was recorded, both stay empty and onAuthFail
        // receives two empty strings.
        String errorCode = "";
        String errorMsg = "";
        if (sessionToken != null) {
            if (callback != null) {
                callback.onAuthSuccess(sessionToken.getSessionId(), sessionToken.getToken());
            }

        } else {
            if (authError != null) {
                errorCode = String.valueOf(authError.getErrorCode());
                StringBuilder errMsgBuilder = new StringBuilder();
                StringBuffer errMsg = new StringBuffer();

                // The prefix test comes first, so any code whose text starts with 11, e.g. 1102,
                // maps to msg_result_appiron_11. The other codes need an exact match, and anything
                // else, e.g. 1234, gets unknown_err.
                if (errorCode.startsWith("11")) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_11));
                } else if ("8000".equals(errorCode)) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_8000));
                } else if ("9001".equals(errorCode)) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_9001));
                } else if ("9002".equals(errorCode)) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_9002));
                } else if ("9003".equals(errorCode)) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_9003));
                } else if ("9004".equals(errorCode)) {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_9004));
                } else {
                    errMsg.append(context.getString(StringIds.msg_result_appiron_unknown_err));
                }

                // Example: code 9002 yields the msg_result_appiron_9002 text, a newline, then the
                // exception's own getErrorMessage() text.
                errMsgBuilder.append(errMsg.toString())
                        .append("\n")
                        .append(authError.getErrorMessage());

                errorMsg = errMsgBuilder.toString();
            }

            // With a null callback the outcome is still computed but delivered to no one.
            if (callback != null) {
                callback.onAuthFail(errorCode, errorMsg);
            }
        }
    }

    public void setTimeout(int timeout) {
        this.timeoutSeconds = timeout;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public interface AuthCallback {
        void onAuthSuccess(final String sessionId, final String token);
        void onAuthFail(final String errorCode, final String errorMsg);
    }
}
