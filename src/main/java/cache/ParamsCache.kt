/*
 * Every assignment of domains, null included, stamps lastUpdateTime with the current time.
 * hasCachedDomains is false for a null or empty map.
 */
package cache

/** The service domains the CSDS lookup found, and when they were found. */
class ParamsCache {
    var lastUpdateTime: Long = 0
        private set

    var domains: HashMap<String, String>? = null
        set(value) {
            field = value
            lastUpdateTime = System.currentTimeMillis()
        }

    fun hasCachedDomains(): Boolean = !domains.isNullOrEmpty()
}
