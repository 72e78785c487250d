/*
 * Walks the action array in order and builds one item per readable action, choosing the item class
 * from its type string. Only publishText items also receive the metadata array. Entries that are
 * not objects are skipped without a log. A JSONException while reading an action or building its
 * item is logged, and that action is dropped.
 */
package parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.items.Item;
import app.items.JsonPayloadItem;
import app.items.LinkItem;
import app.items.LocationItem;
import app.items.TextItem;
import app.logging.Logger;
import json.JsonArrayWrapper;
import json.JsonObject;

/**
 * Reads the actions of a click: "link" opens a URI, "publishText" sends a text, "navigate" opens
 * a place; any other type keeps its JSON. An action that can't be read is left out.
 */
public class ActionParser {
    public static List<Item> parseActions(JsonArrayWrapper actions, JsonArrayWrapper metadata) {
        List<Item> items = new ArrayList<>();
        // Example: entries of type link, an unknown type, and a non-object give a LinkItem and
        // then a JsonPayloadItem.
        for (int i = 0; i < actions.length(); i++) {
            JsonObject action = actions.optJsonObject(i);
            if (action == null) {
                continue;
            }
            try {
                switch (action.getString("type")) {
                    case "link":
                        items.add(new LinkItem(action));
                        break;
                    case "publishText":
                        items.add(new TextItem(action, metadata));
                        break;
                    case "navigate":
                        items.add(new LocationItem(action));
                        break;
                    default:
                        items.add(new JsonPayloadItem(action));
                        break;
                }
            } catch (JSONException e) {
                Logger.instance.warningWithCause("ActionParser", "Bad action: " + action, e);
            }
        }
        // Empty input gives an empty list, never null.
        return items;
    }
}
