package app.ui2;

import java.util.Objects;

/**
 * Returns the first value when it is non-null, otherwise the default, which must not be null.
 */
public final class Coalesce {

  public static <T> T firstNonNull(T value, T defaultObj) {
    // defaultObj is checked only when value is null; a null default then throws
    // NullPointerException.
    return value != null ? value : Objects.requireNonNull(defaultObj, "defaultObj");
  }
}
