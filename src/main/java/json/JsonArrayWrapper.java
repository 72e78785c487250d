package json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array whose nested objects and arrays are JsonObject and JsonArrayWrapper too.
 */
public class JsonArrayWrapper extends JSONArray {

    public JsonArrayWrapper() {
    }

    public JsonArrayWrapper(JSONArray source) throws JSONException {
        for (int i = 0; i < source.length(); i++) {
            put(JsonObject.wrapNested(source.get(i)));
        }
    }

    public JsonArrayWrapper addValue(Object value) throws JSONException {
        put(JsonObject.wrapNested(value));
        return this;
    }

    public int size() {
        return length();
    }
}
