/*
 * Checked exception that carries an optional detail message and adds no state of its own.
 */
package com.dormevio.android.dormevio.ui.userdata.encprefs;

public class ValidationException extends Exception {
   public ValidationException() {
   }

   public ValidationException(String s) {
      super(s);
   }
}
