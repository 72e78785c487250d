/*
 * Holds the app key and device id; both are null when built with no arguments or after clear.
 */
package core;

/**
 * The app key and device id the messaging library runs with.
 */
public class ConfigStore {
    private String appKey;
    private String deviceId;

    public ConfigStore() {
    }

    public ConfigStore(String appKey, String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public void clear() {
        appKey = null;
        deviceId = null;
    }
}
