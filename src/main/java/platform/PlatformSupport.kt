/*
 * Exposes one shared Implementations, whose createDefaultRandom builds a new RandomProvider on
 * every call.
 */
package platform

import app.random.RandomProvider
import app.random.RandomSource

/** What this platform provides: the default random source. */
object PlatformSupport {
    @JvmField
    val implementations = Implementations()

    class Implementations {
        fun createDefaultRandom(): RandomSource = RandomProvider()
    }
}
