package app.feature;

import lombok.Getter;

/**
 * Represents application deployment environments.
 *
 * <p>Each environment is associated with a string label.
 *
 * @property label Short environment identifier (e.g., "dev", "qa", "prod").
 */
public enum Environment {
  DEV("dev"),
  QA("qa"),
  PROD("prod");
  /**
   * Lombok generates getLabel(); each label is the lowercase constant name.
   */
  @Getter private final String label;

  Environment(String label) {
    this.label = label;
  }
}
