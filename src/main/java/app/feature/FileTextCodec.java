/*
 * Declares reading a file into text and encoding a raw string.
 */
package app.feature;

import java.io.File;

/**
 * File, encoding/decoding utilities
 */
public interface FileTextCodec {
  String readFile(File file);
  
  String encode(String raw);
}
