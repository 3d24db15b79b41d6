/*
 * Builds the body that PostTask sends. The parameters are wrapped in a JSON envelope with the
 * transaction number, URL-encoded, and joined into an application/x-www-form-urlencoded string.
 */
package app.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.log.DevLog;
import app.common.data.json.JsonUtils;

public class RequestBuilder {
	public String url;

	public RequestBuilder(String url) {
		this.url = url;
	}

	/**
	 * Returns a map with the single key JSONData. If conversion or encoding throws, it returns an
	 * empty map, which makes the request body empty.
	 */
	public final HashMap<String, String> encodeJsonRequest(String tranNo, HashMap<String, Object> params) {
		HashMap<String, String> encryptedValues = new HashMap<String,String>();
		try {
			JSONObject reqDataObject = (JSONObject) JsonUtils.toJSON(params);

			JSONObject input = new JSONObject();
			input.put("CNTS_CRTS_KEY", "");
			input.put("TRAN_NO", tranNo);
			input.put("REQ_DATA", reqDataObject);

			DevLog.devLog("jsonInput::: " + input.toString());

			String jsonInputEncoded = URLEncoder.encode(input.toString(), "UTF-8");
			encryptedValues.put("JSONData", jsonInputEncoded);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedValues;
	}
	
	public final String toFormBody(HashMap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		// HashMap iteration order is unspecified, so with several entries the pairs may appear in
		// any order. Each key and value is URL-encoded separately.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		
		return result.toString();
		
	}


}
