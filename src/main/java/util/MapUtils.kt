/*
 * Copies any map into a new HashMap, so later changes to the copy never touch the original.
 */
package util

object MapUtils {
    /** A mutable copy, so the tracker can add its fields without touching the caller's map. */
    @JvmStatic
    fun <K, V> copyMap(map: Map<K, V>): MutableMap<K, V> = HashMap(map)
}
