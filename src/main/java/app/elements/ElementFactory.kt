/*
 * Turns a JSON element description into a rich-message element chosen by its "type" field, and
 * tells whether a vertical or horizontal container has no child elements. Parse failures are
 * logged under the "ElementParser" tag and come back as null or false instead of propagating to
 * the caller.
 */
package app.elements

import action.TooltipAction
import app.layout.LayoutElement
import app.layout.PaddedContainer
import app.layout.ReplyList
import json.JsonObject
import app.logging.Logger
import org.json.JSONException
import richmessage.ButtonElement
import richmessage.ImageElement
import richmessage.MapElement
import richmessage.TextElement

class ElementFactory {
    companion object {
        fun isEmptyContainer(jsonObject: JsonObject?): Boolean {
            return try {
                // A null jsonObject makes the subject null, which falls to else and gives false; a
                // "carousel" with no elements is also false, because only the two layout types are
                // checked.
                when (jsonObject?.getString("type")) {
                    "vertical", "horizontal" -> {
                        jsonObject?.getJSONArray("elements")?.length() == 0
                    }
                    else -> false
                }
            } catch (jsonException: JSONException) {
                // Any JSONException raised while reading the type or the elements array ends here,
                // so a missing mandatory field is reported as not empty.
                Logger.error(
                    "ElementParser",
                    "parse: Error parsing json. Either missing mandatory element or incorrect json. jsonObject: $jsonException"
                )
                false
            }
        }

        fun create(jsonObject: JsonObject?): TooltipAction? {
            return try {
                // Each type string picks the element class whose constructor takes the JSON;
                // "horizontal" and "vertical" share one layout class, and an unknown or null type
                // gives null.
                when (jsonObject?.getString("type")) {
                    "button" -> jsonObject?.let(::ButtonElement)
                    "image" -> jsonObject?.let(::ImageElement)
                    "text" -> jsonObject?.let(::TextElement)
                    "horizontal", "vertical" -> jsonObject?.let(::LayoutElement)
                    "quickReplies" -> jsonObject?.let(::ReplyList)
                    "carousel" -> jsonObject?.let(::PaddedContainer)
                    "map" -> jsonObject?.let(::MapElement)
                    else -> null
                }
            } catch (jsonException: JSONException) {
                // A JSONException thrown inside an element constructor is caught here too, so one
                // malformed element yields null.
                Logger.error(
                    "ElementParser",
                    "parse: Error parsing json. Either missing mandatory element or incorrect json. jsonObject: $jsonException"
                )
                null
            }
        }
    }
}
