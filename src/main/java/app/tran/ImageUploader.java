/*
 * Sends one bitmap as Base64 PNG text, along with identity fields and an API key, as a URL-encoded
 * form post, then turns the server's JSON reply into a callback. uploadImage sets the headers,
 * builds the form with buildParams and passes both to NetworkClient, which reports back through
 * onNetworkResponse or onNetworkError on this same object. setOnCompleted must be called before
 * uploadImage, because every result path calls the callback without a null check. The message
 * field carries the last server MSG from parsing into error reporting.
 */
package app.tran;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.Base64Codec;
import app.log.DevLog;
import app.config.AppConfig;
import app.network.NetworkClient;
import app.network.listener.NetworkResponseListener;
import app.store.ValueStore;

public class ImageUploader implements NetworkResponseListener {

    /**
     * Read once when the uploader is constructed, so a later change to the stored address is not
     * seen by this instance.
     */
    public String uploadUrl = ValueStore.getInstance().get("CLOUDE_URI");
    public NetworkClient requestClient;
    public String message;
    public UploadCallback callback;

    public interface UploadCallback {
        void onUploadCompleted(Object result);
        void onUploadError(String message);
    }

    public ImageUploader(Context context) {
        requestClient = new NetworkClient(context, this);
        requestClient.setTimeout(120000);
    }

    @Override
    public void onNetworkError(String tag, Object error) {
        // The error detail is dropped and the user always gets the same retry message.
        callback.onUploadError("사진전송중에 오류가 발생했습니다. 다시 시도해주세요.");
    }

    @Override
    public void onNetworkResponse(String tag, Object jsonResponse) {
        String code = "";
        JSONObject jsonOut;
        JSONObject jsonData = null;

        try {
            jsonOut = new JSONObject(jsonResponse.toString());

            // getString throws JSONException when CODE or MSG is absent; if CODE is missing,
            // message keeps its previous value, or null on the first reply.
            code = jsonOut.getString("CODE");
            message = jsonOut.getString("MSG");

            DevLog.devLog("jsonOut: " + jsonOut.toString());

            if (!jsonOut.isNull("CODE")) {
                // Only "0000" counts as success; for example, a reply with CODE "9999" and MSG
                // "denied" calls onUploadError("denied").
                if (!code.equals("0000")) {
                    callback.onUploadError(message);
                } else {
                    // With code "0000" but no FILE_INFO, neither callback runs.
                    if (!jsonOut.isNull("FILE_INFO")) {

                        // Throws into the catch below if FILE_INFO is not a JSON array.
                        callback.onUploadCompleted(jsonOut.getJSONArray("FILE_INFO"));

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Passes whatever message holds at this point, which may be a stale value or null.
            callback.onUploadError(message);
            return;
        }

    }

    public void setOnCompleted(UploadCallback cb) {
        callback = cb;
    }

    /**
     * A failure while building or sending is reported to the callback as a network error.
     */
    public void uploadImage(ImageUploadParams data) {
        try {
            Map<String, String> header = new HashMap<>();
            header.put("charset", "UTF-8");
            header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            header.put("User-Agent", AppConfig.mUserAgent);
            // Replaces the client's headers on every upload.
            requestClient.setHeaders(header);
            Map<String, String> params = buildParams(data);
            // The empty tag matches the tag that both listener methods ignore.
            requestClient.request("", true, uploadUrl, params, false);
        } catch(Exception e) {
            e.printStackTrace();
            onNetworkError("", e);
        }
    }

    /**
     * Hashtable rejects null values. A null field, or a failed image encoding that leaves FILE
     * null, throws here, and uploadImage reports it, so no request is sent.
     */
    public final Map<String, String> buildParams(ImageUploadParams data) {
        Hashtable<String, String> param = new Hashtable<>();
        Bitmap image = data.getFILE();
        String encodedImage = null;
        // The key is looked up again on every build, so a changed stored key applies to the next
        // upload.
        String apiKey = ValueStore.getInstance().get("CLOUDE_KEY");
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 70.
            image.compress(Bitmap.CompressFormat.PNG, 70, os);
            byte[] imgByteArray = os.toByteArray();
            encodedImage = Base64Codec.encodeBytes(imgByteArray);
        } catch(Exception e) {
            e.printStackTrace();
        }

        param.put("API_KEY", apiKey);
        param.put("PTL_ID", data.getPTL_ID());
        param.put("CHNL_ID", data.getCHNL_ID());
        param.put("USE_INTT_ID", data.getUSE_INTT_ID());
        // This content identifier is fixed and does not come from ImageUploadParams.
        param.put("CNTS_IDNT_ID", "CRD_MAGR_NEW");
        param.put("USER_ID", data.getUSER_ID());
        param.put("FILE", encodedImage);
        param.put("FILE_NM", data.getFILE_NM());
        return param;
    }
}
