/*
 * Stores a byte string as a list of slices of several byte arrays, without joining them, and
 * answers reads by mapping positions through a directory. The directory holds, for each segment,
 * its cumulative end position and then its start offset within its own array. Digest, toByteArray
 * and hashCode walk the segments in order and take each length as the end minus the previous end.
 * getByte, rangeEquals and write first ask SegmentIndex for the segment holding a position.
 * Methods that need one contiguous array build a flattened copy through asByteString.
 */
package okio

import bytestring.SegmentIndex
import java.security.MessageDigest

/**
 * An immutable byte string composed of segmented byte arrays.
 *
 * @param segments An array composed of each segment's byte array.
 * @param directory An array with the internal memory structure.
 *     The first `length` elements hold the end index (exclusive) of
 *     each segment in ascending order. The next `length`
 *     elements hold the start index of each segment within
 *     its byte array.
 */
internal class SegmentedByteString(
  @Transient val segments: Array<ByteArray>,
  @Transient val directory: IntArray,
) : ByteString(EMPTY.data) {

  /**
   * These overrides flatten all segments into a new contiguous ByteString and delegate to it, so
   * each call copies every byte.
   */
  override fun a(): String = asByteString().a()

  override fun l(): String = asByteString().l()

  override fun E(): ByteString = asByteString().E()

  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    // Example: segments of 3 and 5 bytes starting at offsets 2 and 0 give directory [3, 8, 2, 0].
    // The second segment is then fed as 5 bytes from offset 0.
    var segmentStart = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      messageDigest.update(segments[s], segmentOffset, nextSegmentOffset - segmentStart)
      segmentStart = nextSegmentOffset
    }
    return ByteString(messageDigest.digest())
  }

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    var segmentStart = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentSize = nextSegmentOffset - segmentStart

      segment.copyInto(result, resultPos, segmentOffset, segmentOffset + segmentSize)
      resultPos += segmentSize
      segmentStart = nextSegmentOffset
    }

    return result
  }

  /**
   * The last cumulative end equals the total byte count.
   */
  override fun j(): Int = directory[segments.size - 1]

  override fun getByte(index: Int): Byte {
    checkOffsetAndCount(directory[segments.size - 1].toLong(), index.toLong(), 1)
    val segment = SegmentIndex.segment(this, index)
    // With directory [3, 8, 2, 0], index 5 falls in segment 1, which begins at position 3. Its
    // array offset is 0, so the byte read is segments[1][2].
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    return segments[segment][index - segmentOffset + segmentPos]
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    // Only this string's bounds are checked here; the other string's range is checked by its own
    // rangeEquals for each chunk.
    if (offset < 0 || offset > size - byteCount) return false

    var otherOffset = otherOffset
    val end = offset + byteCount
    var segment = SegmentIndex.segment(this, offset)
    var pos = offset
    while (pos < end) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentPos = directory[segments.size + segment]
      val segmentSize = directory[segment] - segmentOffset
      // Each chunk is clipped to the end of the current segment or of the requested range,
      // whichever is nearer, so the loop advances one segment per iteration.
      val count = minOf(end, segmentOffset + segmentSize) - pos
      val arrayOffset = segmentPos + (pos - segmentOffset)

      if (!other.rangeEquals(otherOffset, segments[segment], arrayOffset, count)) {
        return false
      }

      otherOffset += count
      pos += count
      segment++
    }

    return true
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    if (offset < 0 || offset > size - byteCount ||
        otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }

    var otherOffset = otherOffset
    val end = offset + byteCount
    var segment = SegmentIndex.segment(this, offset)
    var pos = offset
    while (pos < end) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentPos = directory[segments.size + segment]

      val segmentSize = directory[segment] - segmentOffset
      val count = minOf(end, segmentOffset + segmentSize) - pos
      val arrayOffset = segmentPos + (pos - segmentOffset)

      if (!arrayRangeEquals(segments[segment], arrayOffset, other, otherOffset, count)) {
        return false
      }

      otherOffset += count
      pos += count
      segment++
    }

    return true
  }

  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    val end = offset + byteCount
    var segment = SegmentIndex.segment(this, offset)
    var pos = offset
    while (pos < end) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentPos = directory[segments.size + segment]

      val segmentSize = directory[segment] - segmentOffset
      val copyByteCount = minOf(end, segmentOffset + segmentSize) - pos

      val segmentIndex = segmentPos + (pos - segmentOffset)

      // Each slice is wrapped as a shared segment that the buffer does not own, so the buffer
      // references the existing arrays instead of copying them.
      val buffered =
        Segment(
          data = segments[segment],
          pos = segmentIndex,
          limit = segmentIndex + copyByteCount,
          shared = true,
          owner = false,
        )
      // The buffer keeps a circular doubly linked list; an empty buffer gets a single segment
      // linked to itself, and later slices are pushed after the current tail.
      if (buffer.head == null) {
        buffered.prev = buffered
        buffered.next = buffered
        buffer.head = buffered
      } else {
        buffer.head!!.prev!!.push(buffered)
      }

      pos += copyByteCount
      segment++
    }

    // The buffer's size grows once by the full byte count after all slices are linked.
    buffer.size += byteCount.toLong()
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    // The size comparison comes first, so strings of different length are rejected before any
    // bytes are compared.
    return other is ByteString && other.size == size && rangeEquals(0, other, 0, size)
  }

  override fun hashCode(): Int {
    // the cached hash lives in the base class; 0 means not yet computed
    var result = hashCode
    // A content hash that is itself 0 is indistinguishable from "not computed", so it is
    // recomputed on every call.
    if (result != 0) return result

    result = 1
    var segmentStart = 0
    for (s in segments.indices) {
      val segmentOffset = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentSize = nextSegmentOffset - segmentStart

      for (p in segmentOffset until segmentOffset + segmentSize) {
        // The hash folds every byte in order as 31 * result + byte, starting from 1.
        result = 31 * result + segment[p]
      }
      segmentStart = nextSegmentOffset
    }
    this.hashCode = result
    return result
  }

  override fun toString(): String = asByteString().toString()

  private fun asByteString() = ByteString(toByteArray())

  /**
   * Java serialization calls this hook, so a plain ByteString of the flattened bytes is written in
   * place of the transient segments and directory.
   */
  private fun writeReplace(): Any = asByteString()

  /**
   * Each call returns a freshly built array rather than a shared backing store.
   */
  override fun internalArray(): ByteArray = toByteArray()
}
