/*
 * Growable float buffer for kotlinx serialization's primitive array decoding. The given array
 * counts as existing content, append writes at position and grows storage, and build returns a
 * copy trimmed to position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package serialization

import kotlinx.serialization.internal.PrimitiveArrayBuilder

/**
  Float array builder
  @param bufferWithData storage
 */
class FloatArrayBuilder(bufferWithData: FloatArray) : PrimitiveArrayBuilder<FloatArray>() {

    /**
      Storage
     */
    private var data: FloatArray = bufferWithData

    /**
      Current position
     */
    override var position: Int = bufferWithData.size
        private set

    init {
        // reserve an initial capacity
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to the larger of the need and double the size: size 10 needing 11 becomes 20.
            data = data.copyOf(Math.max(requiredCapacity, data.size * 2))
        }
    }

    /**
      Append element
     */
    fun append(value: Float) {
        ensureCapacity(position + 1)
        data[position++] = value
    }

    override fun build() = data.copyOf(position)
}
