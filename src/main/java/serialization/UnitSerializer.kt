/*
 * Deserializes Unit by delegating both its descriptor and its decoding to an object serializer
 * named kotlin.Unit; deserialize and decodeUnit give the same result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Unit serializer
 */
object UnitSerializer : DeserializationStrategy<Unit> {

    /**
     * The serial name kotlin.Unit is what the descriptor reports.
     */
    private val serializer = ObjectSerializer("kotlin.Unit", Unit)

    /**
     * Reads a Unit value through the object serializer
     */
    fun decodeUnit(decoder: Decoder) =
        serializer.deserialize(decoder)

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder) =
        decodeUnit(decoder)
}
