package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * Every write-style method returns this same type, so calls can be chained; all of them may throw
 * IOException.
 */
public interface f_2 extends Sink, WritableByteChannel {
  f_2 C() throws IOException;
  
  f_2 G(String string) throws IOException;
  
  f_2 J(String string, int beginIndex, int endIndex) throws IOException;
  
  /**
   * Unlike the write methods, this one returns a long rather than the sink type.
   */
  long K(Source source) throws IOException;
  
  f_2 W(long value) throws IOException;
  
  Buffer a();
  
  @Override
  void flush() throws IOException;
  
  f_2 m0(long value) throws IOException;
  
  f_2 u() throws IOException;
  
  f_2 v0(ByteString bytes) throws IOException;
  
  f_2 write(byte[] source) throws IOException;
  
  f_2 write(byte[] source, int offset, int byteCount) throws IOException;
  
  f_2 writeByte(int i) throws IOException;
  
  f_2 writeInt(int i) throws IOException;
  
  f_2 writeShort(int i) throws IOException;
}
