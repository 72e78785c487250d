/*
 * Holds only a singleton instance; the private constructor blocks any other instance.
 */
package app.feature;

public final class Constants {
  public static final Constants INSTANCE = new Constants();
  private Constants() {
  }
}
