/*
 * Data record whose private field still takes part in equals, hashCode, copy and toString.
 */
package config

data class ConversationField(
    private val field: String,
    val type: String,
    val userId: String,
    val role: String
) {
}
