/*
 * Holds key-value pairs in one process-wide map reached through getInstance; the typed getters
 * cast stored values and return a default when the key is absent.
 */
package app.store;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValueStore {
    /**
     * Static, so every instance shares it, and each constructor call replaces it with an empty
     * map, discarding earlier entries.
     */
    public static HashMap<String, Object> cache;
    public static ValueStore instance;

    public ValueStore() {
        cache = new HashMap<>();
    }

    /**
     * Creates the instance on the first call only, so later calls keep the same map.
     */
    public static ValueStore getInstance() {
        if(instance == null) {
            instance = new ValueStore();
        }

        return instance;
    }

    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    public String get(String key) {
        if(cache.containsKey(key)) {
            return (String)cache.get(key);
        }

        return "";
    }

    /**
     * The stored value must be an Integer; another type throws ClassCastException, and a stored
     * null throws NullPointerException when unboxed.
     */
    public int getInt(String key) {
        if(cache.containsKey(key)) {
            return (int)cache.get(key);
        }

        return 0;
    }

    public JSONArray getJsonArray(String key) {
        if(cache.containsKey(key)) {
            return (JSONArray)cache.get(key);
        }

        return null;
    }

    public JSONObject  getJsonObject(String key) {
        if(cache.containsKey(key)) {
            return (JSONObject)cache.get(key);
        }

        return null;
    }

    public Object getObject(String key) {
        if(cache.containsKey(key)) {
            return cache.get(key);
        }

        return null;
    }

    public void put(String key, Object value) { cache.put(key, value); }

    public void put(String key, JSONArray value) { cache.put(key, value); }

    public void put(String key, JSONObject value) { cache.put(key, value);  }

    public void remove(String key) {
        cache.remove(key);
    }

    public void removeAll() {
        cache.clear();
    }
}
