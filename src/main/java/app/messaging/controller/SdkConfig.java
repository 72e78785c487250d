/*
 * Carries the brand, app key and device id that the messaging library starts with; all three are
 * fixed at construction, and nothing here checks them for null.
 */
package app.messaging.controller;

/**
 * The brand and app the messaging library is started for, and the device it runs on.
 */
public class SdkConfig {
    private final String brandId;
    private final String appKey;
    private final String deviceId;

    public SdkConfig(String brandId, String appKey, String deviceId) {
        this.brandId = brandId;
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
