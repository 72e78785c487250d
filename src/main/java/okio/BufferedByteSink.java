/*
 * Extends Sink and WritableByteChannel, so one object can be passed wherever either type is
 * expected. Besides the methods with short names, it offers byte-array writes, whole or sliced,
 * fixed-width integer writes, and flush.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * Every write-style method returns this same type, so calls can be chained; all of them may throw
 * IOException.
 */
public interface BufferedByteSink extends Sink, WritableByteChannel {
  BufferedByteSink C() throws IOException;
  
  BufferedByteSink G(String string) throws IOException;
  
  BufferedByteSink J(String string, int beginIndex, int endIndex) throws IOException;
  
  /**
   * Unlike the write methods, this one returns a long rather than the sink type.
   */
  long K(Source source) throws IOException;
  
  BufferedByteSink W(long value) throws IOException;
  
  Buffer a();
  
  @Override
  void flush() throws IOException;
  
  BufferedByteSink m0(long value) throws IOException;
  
  BufferedByteSink u() throws IOException;
  
  BufferedByteSink v0(ByteString bytes) throws IOException;
  
  BufferedByteSink write(byte[] source) throws IOException;
  
  /**
   * offset and byteCount select the slice of source that is written, instead of the whole array.
   */
  BufferedByteSink write(byte[] source, int offset, int byteCount) throws IOException;
  
  /**
   * writeByte and writeShort both take an int parameter, like writeInt.
   */
  BufferedByteSink writeByte(int i) throws IOException;
  
  BufferedByteSink writeInt(int i) throws IOException;
  
  BufferedByteSink writeShort(int i) throws IOException;
}
