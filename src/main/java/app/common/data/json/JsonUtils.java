/*
 * Converts plain Java values into org.json values through JSONObject.wrap, so they can be placed
 * inside JSON messages.
 */
package app.common.data.json;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * A Map becomes a JSONObject and a Collection or array a JSONArray, recursively; JSON values,
	 * strings, numbers and booleans pass through.
	 */
	public static Object toJSON(Object obj) {
		return JSONObject.wrap(obj);
	}
}
