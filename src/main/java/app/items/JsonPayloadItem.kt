/*
 * Wraps a JsonObject as an Item that ignores visitors and shows an empty label and text.
 */
package app.items

import json.JsonObject
import visitor.ElementVisitor

class JsonPayloadItem(val jsonObject: JsonObject) : Item(jsonObject) {

    override fun accept(visitor: ElementVisitor) {
    }

    override fun getLabel(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }
}
