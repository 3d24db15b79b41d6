/*
 * Carries one message in either direction. Outgoing fields go into body after initSendMessage.
 * Incoming data is normalised by toRows into a JSONArray and read row by row at cursor. The cursor
 * is never checked against the row count, so reads past the end simply find no row.
 */
package app.common.net.protocol.record;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every request and response message. A request fills one send map (body); a response
 * holds its rows as a JSONArray read through a cursor.
 */
public class MessageRecord {

	/**
	 * Stays null until initSendMessage creates it.
	 */
	public HashMap<String, Object> body;

	public JSONArray rows = new JSONArray();
	public int cursor = 0;

	public void initSendMessage() {
		body = new HashMap<String, Object>();
	}

	public HashMap<String, Object> getSendMessage() {
		return body;
	}

	public void initRecvMessage(Object obj) throws JSONException {
		rows = toRows(obj);
		// The cursor is reset so a reused record starts again at the first row.
		cursor = 0;
	}

	/**
	 * An array is the rows, an object is one row, JSON text is parsed; anything else gives no rows.
	 */
	public static JSONArray toRows(Object obj) throws JSONException {
		if (obj instanceof JSONArray) {
			return (JSONArray) obj;
		}
		if (obj instanceof JSONObject) {
			return new JSONArray().put(obj);
		}
		if (obj instanceof String) {
			String text = ((String) obj).trim();
			// Only text that begins with [ or { after trimming is parsed, and malformed JSON there
			// throws JSONException; any other text gives an empty array.
			if (text.startsWith("[")) {
				return new JSONArray(text);
			}
			if (text.startsWith("{")) {
				return new JSONArray().put(new JSONObject(text));
			}
		}
		return new JSONArray();
	}

	public int getLength() {
		return rows.length();
	}

	public void moveFirst() {
		cursor = 0;
	}

	public void moveNext() {
		cursor++;
	}

	public void move(int index) {
		cursor = index;
	}

	/**
	 * "" when there is no row or no such key; a JSON null reads as "null".
	 */
	public String getString(String key) throws JSONException {
		JSONObject row = rows.optJSONObject(cursor);
		return row == null ? "" : row.optString(key);
	}

	public void setString(String key, String value) throws JSONException {
		if (rows.length() == 0) {
			// An empty record gets one row so that cursor 0 can be written. When the cursor is
			// beyond the last row, getJSONObject throws JSONException.
			rows.put(new JSONObject());
		}
		rows.getJSONObject(cursor).put(key, value);
	}

	/**
	 * The sub-record under key as rows; never null.
	 */
	public Object getRecord(String key) throws JSONException {
		JSONObject row = rows.optJSONObject(cursor);
		return toRows(row == null ? null : row.opt(key));
	}

	public String getMessageToString() {
		return rows.toString();
	}
}
