/*
 * A JSONArray whose reads turn nested plain JSONObject and JSONArray values into JsonObject and
 * JsonArrayWrapper. The converted value is written back in place, so later reads return the same
 * instance and edits to it stay in the array. Every typed accessor goes through opt, and several
 * extra methods forward to the org.json names.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array whose object and array entries are read back as JsonObject and JsonArrayWrapper.
 */
public class JsonArrayWrapper extends JSONArray {

    public JsonArrayWrapper() {
    }

    public JsonArrayWrapper(String json) throws JSONException {
        super(json);
    }

    public JsonArrayWrapper(JSONArray source) throws JSONException {
        // Copies by serializing and reparsing, so the wrapper is independent of source. Nested
        // values stay plain org.json types until first read.
        super(source.toString());
    }

    @Override
    public Object opt(int index) {
        Object value = super.opt(index);
        Object wrapped = JsonObject.wrapValue(value);
        // An identity check, so the write-back happens only when wrapValue made a new wrapper. The
        // first read of a plain object at index 2 stores a JsonObject there; the second read finds
        // it and writes nothing.
        if (wrapped != value) {
            // If the write-back throws, the wrapper is still returned but is not kept in the
            // array.
            try {
                super.put(index, wrapped);
            } catch (JSONException ignored) {
            }
        }
        return wrapped;
    }

    @Override
    public Object get(int index) throws JSONException {
        Object value = opt(index);
        // opt gives null only for an index out of range. A stored JSON null is JSONObject.NULL, so
        // it passes this check as a value.
        if (value == null) {
            throw new JSONException("Index " + index + " out of range");
        }
        return value;
    }

    @Override
    public JsonObject getJSONObject(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        // Any value that is not an object is rejected, including a string holding JSON text.
        throw new JSONException("Value at " + index + " is not a JSONObject");
    }

    @Override
    public JsonObject optJSONObject(int index) {
        Object value = opt(index);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /**
     * The object at index, or null when there is none or it is no object.
     */
    public JsonObject getJsonObject(int index) {
        return optJSONObject(index);
    }

    public JsonObject getObject(int index) throws JSONException {
        return getJSONObject(index);
    }

    public JsonObject optJsonObject(int index) {
        return optJSONObject(index);
    }

    public JsonArrayWrapper putInt(int value) {
        put(value);
        return this;
    }

    public int size() {
        return length();
    }

    public JsonArrayWrapper addValue(Object value) throws JSONException {
        // A plain JSONObject or JSONArray is copied into a wrapper when added, so later edits to
        // the passed value don't reach this array.
        put(JsonObject.wrapValue(value));
        return this;
    }
}
