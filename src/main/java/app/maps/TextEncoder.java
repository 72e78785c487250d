/*
 * Declares an encoder that takes text through encode and has a flush step.
 */
package app.maps;

import java.io.UnsupportedEncodingException;

public interface TextEncoder {
    void encode(String text) throws UnsupportedEncodingException;

    void flush();
}
