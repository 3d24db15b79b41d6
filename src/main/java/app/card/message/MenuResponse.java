/*
 * Wraps a received record and reads four menu strings plus one availability flag under lower-case
 * c_ keys. The flag is decided by a whole-string regex match: for example "Y", "No" and "1" all
 * count as available, while "N", "n" and "FALSE" do not.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class MenuResponse extends MessageRecord {

	public MenuKeys keys = new MenuKeys();
	public String getMenuUrl() 				throws JSONException { return getString(keys.cUrl);    	}
	public String getMenuName() 			throws JSONException { return getString(keys.cName);   	}
	public String getMenuAvailableReason() 	throws JSONException { return getString(keys.cReason); 	}
	public String getMenuID() 				throws JSONException { return getString(keys.cAppId);	}
	/**
	 * An empty value, "N" or "false" (any case) reads as not available; any other value as available.
	 */
	public boolean isMenuAvailable()		throws JSONException { return !getString(keys.cAvailable).matches("|(?i:n|false)"); }
	
	
	public MenuResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	/**
	 * Key names are public, mutable fields of a per-instance object.
	 */
	public class MenuKeys {
		public String cUrl 		= "c_url";
		public String cName 		= "c_name";
		public String cAvailable 	= "c_available";
		public String cReason 		= "c_reason";
		public String cAppId 		= "c_app_id";
	}
}
