/*
 * Hashes a serial descriptor from its serial name, its type parameter descriptors, and each
 * element's serial name and kind, folding everything with the multiplier 31.
 */
package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

internal fun computeHash(descriptor: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
  return (
      31 *
          ((31* descriptor.serialName.hashCode()) + typeParams.contentHashCode()) +
          descriptor.elementDescriptors.fold(1) { acc, n -> 31 * acc + n.serialName.hashCode() }) *
      31 +
      descriptor.elementDescriptors.fold(1) { acc, n -> 31 * acc + n.kind.hashCode() }
}
