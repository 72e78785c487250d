/*
 * Declares saving and clearing JSON text under a storage key.
 */
package app.feature;

/**
 * Key-value persistence.
 */
public interface KeyValueStore {
  void save(String json, String storageKey);
  
  void clear(String json, String storageKey);
}
