/*
 * Holds one JsonArrayWrapper reference, set at construction, and returns that same reference from
 * getArray.
 */
package app.conversation;

import json.JsonArrayWrapper;

public class JsonArrayHolder {

    private JsonArrayWrapper array;

    public JsonArrayHolder(JsonArrayWrapper array) {
        this.array = array;
    }

    public JsonArrayWrapper getArray() {
        return array;
    }
}
