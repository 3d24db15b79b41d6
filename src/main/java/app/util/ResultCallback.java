/*
 * Callback that receives an int, a string and a JSON array in one call.
 */
package app.util;

import org.json.JSONArray;

public interface ResultCallback {
    void onResult(int i, String str, JSONArray jSONArray);
}
