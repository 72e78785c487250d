/*
 * Declares a buffered input that can stand in for a Source or for a ReadableByteChannel. Apart
 * from the methods with short names, it reads fixed-width values, fills a caller's array, and
 * skips bytes. It can also peek, which returns another source of this same type.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Read counterpart of BufferedByteSink: fixed-width reads (byte, short, int, long) and byte-array reads, each
 * of which may throw IOException.
 */
public interface BufferedByteSource extends Source, ReadableByteChannel {
  void A(Buffer sink, long byteCount) throws IOException;
  
  long B(ByteString bytes) throws IOException;
  
  long B0() throws IOException;
  
  InputStream C0();
  
  String D(long byteCount) throws IOException;
  
  int D0(Options options) throws IOException;
  
  boolean H(long offset, ByteString bytes) throws IOException;
  
  String N() throws IOException;
  
  byte[] P(long byteCount) throws IOException;
  
  void U(long byteCount) throws IOException;
  
  ByteString Z(long byteCount) throws IOException;
  
  Buffer a();
  
  byte[] b0() throws IOException;
  
  boolean e0() throws IOException;
  
  boolean g(long byteCount) throws IOException;
  
  long h0() throws IOException;
  
  String l0(Charset charset) throws IOException;
  
  ByteString n0() throws IOException;
  
  /**
   * peek returns this same source type; a() and r() both return Buffer.
   */
  BufferedByteSource peek();
  
  Buffer r();
  
  /**
   * readByte returns a signed Java byte, so a caller wanting 0 to 255 masks it with 0xff.
   */
  byte readByte() throws IOException;
  
  /**
   * Fills the caller's array and returns nothing.
   */
  void readFully(byte[] sink) throws IOException;
  
  /**
   * readInt, readLong and readShort return signed Java types, so a value whose top bit is set
   * comes back negative.
   */
  int readInt() throws IOException;
  
  long readLong() throws IOException;
  
  short readShort() throws IOException;
  
  /**
   * The skip count is a long, like the other byte counts on this interface.
   */
  void skip(long byteCount) throws IOException;
  
  long y(ByteString bytes) throws IOException;
  
  long y0(Sink sink) throws IOException;
}
