/*
 * Holds a nullable consumer id and issuer, both defaulting to empty strings.
 */
package app.analytics.keys

class ConsumerInfo(
    val consumerId: String? = "",
    val issuer: String? = ""
) {
    override fun toString(): String {
        return "{consumerId=$consumerId, issuer=$issuer}"
    }
}
