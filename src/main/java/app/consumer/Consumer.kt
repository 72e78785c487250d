/*
 * Carries a consumer's auth params, brand, ids and token; identity, for equals and hashing, rests
 * on consumerId alone.
 */
package app.consumer

import app.auth.LpAuthenticationParams

data class Consumer(
    val lpAuthenticationParams: LpAuthenticationParams?,
    val brandId: String?,
    val consumerId: String?,
    val originalConsumerId: String?,
    val lpToken: String?
) {
    // Two consumers are equal when their consumer ids match.
    override fun equals(other: Any?): Boolean {
        return other is Consumer && this.consumerId == other.consumerId
    }

    override fun hashCode(): Int {
        // A null consumerId hashes to 0, which keeps hashing consistent with equals.
        return consumerId?.hashCode() ?: 0
    }
}
