/*
 * A JSONObject that hands back nested objects and arrays as JsonObject and JsonArrayWrapper. opt
 * wraps a plain nested value on first read and stores the wrapper under the same key. get, the
 * typed getters and every convenience alias go through opt, so they share that conversion.
 * wrapValue, also used by JsonArrayWrapper, copies a plain value through its JSON text. The put
 * helpers return this for chaining, while getStringOrNull and the read helpers give null or a
 * fallback where a get would throw.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object whose nested objects and arrays are read back as JsonObject and JsonArrayWrapper.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies by turning source into text and parsing it, so later edits to either don't affect the
     * other. Nested values start as plain org.json types.
     */
    public JsonObject(JSONObject source) throws JSONException {
        super(source.toString());
    }

    /**
     * Makes a wrapper copy only of plain org.json objects and arrays. Values already wrapped,
     * strings, numbers, null and JSONObject.NULL come back unchanged, and if the copy throws the
     * original value is returned.
     */
    static Object wrapValue(Object value) {
        try {
            if (value instanceof JSONObject && !(value instanceof JsonObject)) {
                return new JsonObject((JSONObject) value);
            }
            if (value instanceof JSONArray && !(value instanceof JsonArrayWrapper)) {
                return new JsonArrayWrapper((JSONArray) value);
            }
        } catch (JSONException ignored) {
        }
        return value;
    }

    @Override
    public Object opt(String name) {
        Object value = super.opt(name);
        Object wrapped = wrapValue(value);
        // The wrapper replaces the plain value under the key, so each nested value is copied once
        // and edits made through the returned wrapper are kept here. A reference someone holds to
        // the earlier plain object is no longer part of this one.
        if (wrapped != value) {
            try {
                super.put(name, wrapped);
            } catch (JSONException ignored) {
            }
        }
        return wrapped;
    }

    @Override
    public Object get(String name) throws JSONException {
        Object value = opt(name);
        // opt gives null only for a missing key. A JSON null is JSONObject.NULL and is returned as
        // a value.
        if (value == null) {
            throw new JSONException("No value for " + name);
        }
        return value;
    }

    @Override
    public JsonObject getJSONObject(String name) throws JSONException {
        // Because get wraps first, a nested plain object is always seen as a JsonObject here; any
        // other type is rejected.
        Object value = get(name);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new JSONException("Value at " + name + " is not a JSONObject");
    }

    @Override
    public JsonObject optJSONObject(String name) {
        Object value = opt(name);
        // A JSON null or a nested value of another type gives null.
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    @Override
    public JsonArrayWrapper getJSONArray(String name) throws JSONException {
        // As with objects, a nested plain array has already been wrapped by get, so only wrongly
        // typed or missing values fail.
        Object value = get(name);
        if (value instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) value;
        }
        throw new JSONException("Value at " + name + " is not a JSONArray");
    }

    @Override
    public JsonArrayWrapper optJSONArray(String name) {
        Object value = opt(name);
        return value instanceof JsonArrayWrapper ? (JsonArrayWrapper) value : null;
    }

    /**
     * The methods from here to getArrayOrNull are alternative names. The get forms throw
     * JSONException on a missing or wrongly typed value; the opt and OrNull forms return null.
     */
    public JsonObject getJsonObject(String name) throws JSONException {
        return getJSONObject(name);
    }

    public JsonObject getObject(String name) throws JSONException {
        return getJsonObject(name);
    }

    public JsonObject optJsonObject(String name) {
        return optJSONObject(name);
    }

    public JsonArrayWrapper getJsonArray(String name) throws JSONException {
        return getJSONArray(name);
    }

    public JsonArrayWrapper optJsonArray(String name) {
        return optJSONArray(name);
    }

    public JsonArrayWrapper optArray(String name) {
        return optJSONArray(name);
    }

    public JsonObject getObjectOrNull(String name) {
        return optJSONObject(name);
    }

    public JsonArrayWrapper getArrayOrNull(String name) {
        return optJSONArray(name);
    }

    /**
     * The string at name, or null when it is missing or JSON null.
     */
    public String getStringOrNull(String name) {
        // isNull is true for a missing key and for JSON null. Any other value comes back as its
        // text, so the number 5 gives "5".
        return isNull(name) ? null : optString(name);
    }

    /**
     * Returns this so calls chain, as in new JsonObject().putString("a", "x").putInt("n", 1). A
     * null string removes the key instead of storing JSON null.
     */
    public JsonObject putString(String name, String value) throws JSONException {
        put(name, value);
        return this;
    }

    public JsonObject putBoolean(String name, boolean value) throws JSONException {
        put(name, value);
        return this;
    }

    public JsonObject putInt(String name, int value) throws JSONException {
        put(name, value);
        return this;
    }

    public JsonObject putLong(String name, long value) throws JSONException {
        put(name, value);
        return this;
    }

    public String toPrettyString(int indent) {
        try {
            // Falls back to the compact form when indented output throws.
            return toString(indent);
        } catch (JSONException e) {
            return toString();
        }
    }

    public Object getValue(String key) throws JSONException {
        return get(key);
    }

    /** The value under key, or null when there is none. */
    public Object readValue(String key) {
        return opt(key);
    }

    public JsonObject putValue(String key, Object value) throws JSONException {
        // Plain nested objects and arrays are copied into wrappers on the way in, so later edits
        // to the passed value don't reach this object.
        put(key, wrapValue(value));
        return this;
    }

    public String readString(String key, String fallback) {
        return optString(key, fallback);
    }

    /**
     * optInt converts numbers and numeric strings: 12.9 gives 12 and "12" gives 12. Other values
     * give the fallback.
     */
    public int readInt(String key, int fallback) {
        return optInt(key, fallback);
    }

    /**
     * Besides booleans, the strings "true" and "false" in any letter case count. Anything else
     * gives the fallback.
     */
    public boolean readBoolean(String key, boolean fallback) {
        return optBoolean(key, fallback);
    }

    /** The object under key, or null when there is none or it is no object. */
    public JsonObject readObject(String key) {
        Object value = opt(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /**
     * Same check as getJSONArray, with its own error text.
     */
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
