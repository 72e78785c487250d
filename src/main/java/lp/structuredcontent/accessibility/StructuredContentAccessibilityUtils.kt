package lp.structuredcontent.accessibility

import android.content.Context
import com.dormevio.android.dormevio.R
import json.JsonArrayWrapper
import json.JsonObject
import org.json.JSONException

/**
 * These types are announced even when they have no title, tooltip or text.
 */
private val mapAndImageTypes = listOf("map", "image")

/**
 * Joins the list returned by [listAllAnnouncement], keeping only the non-blank items.
 */
internal fun JsonObject.asAccessibilityString(context: Context): String =
    listAllAnnouncement(context)
        .filter { it.isNotBlank() }
        .joinToString()

/**
 * The sequence is lazy, so firstOrNull and any stop reading entries at the first match.
 */
internal fun JsonArrayWrapper.asSequence(): Sequence<Any?> = sequence {
    for (index in 0 until size()) {
        yield(get(index))
    }
}

/**
 * Builds and returns an accessibility announcement for the specific type of the JSON JSONObject.
 * Will return an empty string for element types when it shouldn't be announced.
 *
 * @receiver The element to build the accessibility announcement for.
 * @param context The application context, for local string substitution.
 * @param accessibilityTitle The title and other data prioritized for the accessibility announcement.
 */
internal fun JsonObject.buildAnnouncement(context: Context, accessibilityTitle: String): String {
    // A missing "type" returns "" from the whole function, so the element adds nothing to the
    // announcement.
    return when (getStringOrNull("type") ?: return "") {
        "button" -> context.buildButtonAnnouncement(accessibilityTitle, hasLink())
        "map" -> context.buildLinkedAnnouncement(R.string.accessibility_map, accessibilityTitle, hasLink())
        "link",
        "navigate" -> "$accessibilityTitle, ${context.getString(R.string.accessibility_link)}"
        "text" -> "${context.getString(R.string.accessibility_text)}, $accessibilityTitle"
        "image" -> context.buildLinkedAnnouncement(R.string.accessibility_image, accessibilityTitle, linkElement())
        else -> ""
    }
}

/**
 * Returns a button accessibility announcement.
 *
 * @param accessibilityTitle The title and other data prioritized for the accessibility announcement.
 * @param hasLink If the element has a link. If the element has a link, it will be announced differently.
 */
internal fun Context.buildButtonAnnouncement(
    accessibilityTitle: String,
    hasLink: Boolean
): String = buildString {
    append(accessibilityTitle)
    append(", ")
    // A button with a link or navigate action is read as a link, not as a button.
    append(if (hasLink) {
        getString(R.string.accessibility_link)
    } else {
        getString(R.string.accessibility_button)
    })
}

/**
 * Returns an accessibility announcement based on the given [stringResId], followed by the link element, if any.
 *
 * @param stringResId The string resource ID that will be passed as the first part of the announcement.
 * @param accessibilityTitle The title and other data prioritized for the accessibility announcement.
 * @param element The element of the link inside the JSONObject, if there is any.
 */
internal fun Context.buildLinkedAnnouncement(
    stringResId: Int,
    accessibilityTitle: String,
    element: JsonObject?
): String = buildString {
    append(getString(stringResId))
    // The title is skipped when it equals the link's name, so the same words are not read twice.
    if (accessibilityTitle.isNotBlank() && accessibilityTitle != element?.getStringOrNull("name")) {
        append(", ")
        append(accessibilityTitle)
    }

    if (element != null) {
        append(", ")
        // A missing type, a type other than "navigate" or "link", or a "link" with neither a name
        // nor a uri falls back to the generic link string.
        append(element.getStringOrNull("type")?.let { type ->
            when(type) {
                "navigate" -> element.optStringOrNull("name") ?: "${element.getStringOrNull("la")} ${element.getStringOrNull("lo")}"
                "link" -> element.optStringOrNull("name") ?: element.optStringOrNull("uri")
                else -> null
            }
        } ?: getString(R.string.accessibility_link))
    }

}

/**
 * Returns a map accessibility announcement.
 *
 * @param stringResId The string resource ID that will be passed as the first part of the announcement.
 * @param accessibilityTitle The title and other data prioritized for the accessibility announcement.
 * @param hasLink If the element has a link. If the element has a link, it will be announced differently.
 */
internal fun Context.buildLinkedAnnouncement(
    stringResId: Int,
    accessibilityTitle: String,
    hasLink: Boolean
): String = buildString {
    append(getString(stringResId))
    // A blank title adds no separator, so the output never holds an empty ", ," segment.
    if (accessibilityTitle.isNotBlank()) {
        append(", ")
        append(accessibilityTitle)
    }

    if (hasLink) {
        append(", ")
        append(getString(R.string.accessibility_link))
    }
}

/**
 * A missing "elements" array counts as zero, which makes a carousel take the full-announcement
 * branch.
 */
internal fun JsonObject.elementsCount() = getArrayOrNull("elements")?.size() ?: 0

/**
 * Checks if the element has a link or navigate click action.
 */
internal fun JsonObject.hasLink(): Boolean = getObjectOrNull("click")
    ?.getArrayOrNull("actions")
    ?.asSequence()
    ?.filterIsInstance<JsonObject>()
    ?.map { it.getStringOrNull("type") }
    ?.any { it == "link" || it == "navigate" }
    ?: false

/**
 * Returns the first click action element of the [JsonObject] or null if there is none.
 */
internal fun JsonObject.linkElement(): JsonObject? = getObjectOrNull("click")
    ?.getArrayOrNull("actions")
    ?.asSequence()
    ?.filterIsInstance<JsonObject>()
    ?.firstOrNull()

/**
 * Builds the accessibility announcement for the element represented as [JsonObject].
 *
 * @param context The current context, for local string substitution.
 */
@Throws(JSONException::class)
internal fun JsonObject.getSCAccessibilityAnnounce(context: Context): String {
    val elementsCount = elementsCount()
    // A carousel with one or more children announces only its count, for example 3 children gives
    // the elements-count string with 3. An empty carousel, or any non-carousel, announces its full
    // content.
    return if (!isCarousel() || elementsCount < 1) {
        context.getString(R.string.accessibility_announcement, asAccessibilityString(context))
    } else {
        context.getString(R.string.accessibility_elements_count, elementsCount)
    }
}

/**
 * If the current [JsonObject] is a carousel (has type carousel).
 */
internal fun JsonObject.isCarousel(): Boolean = getStringOrNull("type") == "carousel"

/**
 * Recursively gets accessibility announcements of every element inside of the JSON.
 *
 * @param context The current context, for local string substitution
 * @return A list of strings representing accessibility announcements for each element in the JSON,
 * including itself and all children elements.
 */
internal fun JsonObject.listAllAnnouncement(context: Context): List<String> {
    // Find the element's title, tooltip or text.
    val titleTooltipText = listOf(getStringOrNull("tooltip"), getStringOrNull("title"), getStringOrNull("text"))
        // Filter the text, title and tooltip, if they're blank.
        .filterNotNull()
        .filter { it.isNotBlank() }
        // Keep only the first one, in order of priority.
        .take(1)
        .map { buildAnnouncement(context, it) }
        .toMutableList()

    // If it's image or map, add its announcement if the accessibility title is empty.
    val type = getStringOrNull("type")
    // An image or map with no title, tooltip or text is still announced. The empty title makes
    // buildLinkedAnnouncement read only the type and link parts.
    if (titleTooltipText.isEmpty() && type in mapAndImageTypes) {
        titleTooltipText.add(
            buildAnnouncement(
                context,
                ""
            )
        )
    }

    // Recursively get elements that are children of this JSONObject.
    val childElements = getArrayOrNull("elements")
        ?.asSequence()
        ?.filterIsInstance<JsonObject>()
        ?.map { it.listAllAnnouncement(context) }
        ?.flatten()
        ?.toList()
        .orEmpty()

    // Combine all of them.
    return titleTooltipText + childElements
}

/**
 * Blank values count as absent, so the "?:" fallbacks in buildLinkedAnnouncement move on to the
 * next source.
 */
internal fun JsonObject.optStringOrNull(key: String): String? = getStringOrNull(key)?.takeIf {
    it.isNotBlank()
}
