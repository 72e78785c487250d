package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class p {
  /**
   * Static entry points that only delegate: file, stream and socket adapters go to q_2, and c and
   * d go to r_2.
   */
  public static final a0_2 a(File file) throws FileNotFoundException {
    return q_2.b(file);
  }
  
  public static final a0_2 b() {
    return r_2.a();
  }
  
  /**
   * Wraps an a0_2 into an f_2, and d wraps a c0_2 into a g_2.
   */
  public static final f_2 c(a0_2 sink) {
    return r_2.b(sink);
  }
  
  public static final g_2 d(c0_2 source) {
    return r_2.c(source);
  }
  
  public static final boolean e(AssertionError e) {
    return q_2.c(e);
  }
  
  /**
   * Same as a but with an append flag; file openers throw FileNotFoundException, socket ones
   * IOException.
   */
  public static final a0_2 f(File file, boolean append) throws FileNotFoundException {
    return q_2.d(file, append);
  }
  
  public static final a0_2 g(OutputStream out) {
    return q_2.e(out);
  }
  
  public static final a0_2 h(Socket socket) throws IOException {
    return q_2.f(socket);
  }
  
  /**
   * mask and obj are passed through to q_2.g unchanged.
   */
  public static a0_2 i(File file, boolean append, int mask, Object obj) throws FileNotFoundException {
    return q_2.g(file, append, mask, obj);
  }
  
  public static final c0_2 j(File file) throws FileNotFoundException {
    return q_2.h(file);
  }
  
  public static final c0_2 k(InputStream inputStream) {
    return q_2.i(inputStream);
  }
  
  public static final c0_2 l(Socket socket) throws IOException {
    return q_2.j(socket);
  }
}
