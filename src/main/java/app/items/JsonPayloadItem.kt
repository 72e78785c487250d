package app.items

import json.JsonObject
import visitors.ElementVisitor

/**
 * Holds raw JSON; it accepts no visitor and renders as empty text.
 */
class JsonPayloadItem(val jsonObject: JsonObject) : BaseItem(jsonObject) {

    override fun accept(visitor: ElementVisitor) {
    }

    override fun label(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }
}
