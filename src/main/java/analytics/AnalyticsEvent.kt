package analytics

/** Something the messaging library reports to its analytics: a name, its properties, and an error if it failed. */
class AnalyticsEvent(
    val name: String,
    val properties: List<Property> = emptyList(),
    val errorMessage: String? = null
) {
    /** A named value of an event. */
    class Property(val name: String, val value: Any?)
}
