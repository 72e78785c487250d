package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object whose nested objects and arrays are JsonObject and JsonArrayWrapper too, with
 * reads that fall back to a default instead of throwing.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public JsonObject(JSONObject source) throws JSONException {
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, wrapNested(source.get(key)));
        }
    }

    static Object wrapNested(Object value) throws JSONException {
        if (value instanceof JSONObject && !(value instanceof JsonObject)) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray && !(value instanceof JsonArrayWrapper)) {
            return new JsonArrayWrapper((JSONArray) value);
        }
        return value;
    }

    public Object getValue(String key) throws JSONException {
        return get(key);
    }

    /** The value under key, or null when there is none. */
    public Object readValue(String key) {
        return opt(key);
    }

    public JsonObject putValue(String key, Object value) throws JSONException {
        put(key, wrapNested(value));
        return this;
    }

    public String readString(String key, String fallback) {
        return optString(key, fallback);
    }

    public int readInt(String key, int fallback) {
        return optInt(key, fallback);
    }

    public boolean readBoolean(String key, boolean fallback) {
        return optBoolean(key, fallback);
    }

    /** The object under key, or null when there is none or it is no object. */
    public JsonObject readObject(String key) {
        Object value = opt(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonArrayWrapper getArray(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) value;
        }
        throw new JSONException("Value at " + key + " is not an array");
    }

    public Iterator<String> keyIterator() {
        return keys();
    }
}
