/*
 * Implements a random source's two draws by forwarding to whatever java.util.Random a subclass
 * supplies, and offers a per-thread Random holder.
 */
package app.random

import java.util.Random

/** A random source backed by a java.util.Random. */
abstract class RandomBase : RandomSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    /**
     * Gives a value from 0 to until − 1; until must be positive or Random throws.
     */
    override fun nextIntBelow(until: Int): Int = random.nextInt(until)
}

/** One java.util.Random per thread. */
class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
