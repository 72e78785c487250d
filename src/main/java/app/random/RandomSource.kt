package app.random

import platform.PlatformSupport
import java.io.Serializable

abstract class RandomSource {

    /**
     * Generates a random integer.
     */
    abstract fun nextInt(): Int

    /**
     * Generates a random integer bounded by [until].
     */
    abstract fun nextIntBelow(until: Int): Int

    /** Default singleton implementation of RandomSource delegating to the platform random source. */
    companion object DefaultRandom : RandomSource(), Serializable {
        private val DEFAULT: RandomSource = PlatformSupport.implementations.createDefaultRandom()

        /**
         * Serialization writes SerializedDefault instead, and its readResolve returns
         * DefaultRandom, so deserializing never creates a second instance or serializes DEFAULT.
         */
        private fun writeReplace(): Any = SerializedDefault

        override fun nextInt(): Int = DEFAULT.nextInt()

        override fun nextIntBelow(until: Int): Int =
            DEFAULT.nextIntBelow(until)

        private object SerializedDefault : Serializable {
            private fun readResolve(): Any = DefaultRandom
        }
    }
}
