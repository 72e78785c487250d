package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class p {
  /**
   * Static entry points that only delegate to okio's Okio.
   */
  public static final Sink a(File file) throws FileNotFoundException {
    return Okio.sink(file);
  }
  
  public static final Sink b() {
    return Okio.blackhole();
  }
  
  /**
   * Wraps a Sink into a BufferedSink, and d wraps a Source into a BufferedSource.
   */
  public static final BufferedSink c(Sink sink) {
    return Okio.buffer(sink);
  }
  
  public static final BufferedSource d(Source source) {
    return Okio.buffer(source);
  }
  
  public static final boolean e(AssertionError e) {
    return Okio.isAndroidGetsocknameError(e);
  }
  
  /**
   * Same as a but with an append flag; file openers throw FileNotFoundException, socket ones
   * IOException.
   */
  public static final Sink f(File file, boolean append) throws FileNotFoundException {
    return Okio.sink(file, append);
  }
  
  public static final Sink g(OutputStream out) {
    return Okio.sink(out);
  }
  
  public static final Sink h(Socket socket) throws IOException {
    return Okio.sink(socket);
  }
  
  /**
   * Bit 2 of mask drops append, as the default argument of Okio.sink does; obj is unused.
   */
  public static Sink i(File file, boolean append, int mask, Object obj) throws FileNotFoundException {
    return Okio.sink(file, (mask & 2) == 0 && append);
  }
  
  public static final Source j(File file) throws FileNotFoundException {
    return Okio.source(file);
  }
  
  public static final Source k(InputStream inputStream) {
    return Okio.source(inputStream);
  }
  
  public static final Source l(Socket socket) throws IOException {
    return Okio.source(socket);
  }
}
