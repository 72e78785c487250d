/*
 * Checked exception that carries an optional detail message and adds no state of its own.
 */
package com.dormevio.android.dormevio.ui.userdata.encprefs;

public class Base64DecoderException extends Exception {
   public Base64DecoderException() {
   }

   public Base64DecoderException(String s) {
      super(s);
   }
}
