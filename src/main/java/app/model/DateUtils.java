/*
 * Holds the settings the messaging library is initialised with and checks the ones it cannot start
 * without. The brand, installation and monitoring settings are fixed at construction; only the
 * callback can be replaced later. Monitoring is on exactly when monitoring settings were passed,
 * so the three-argument constructor always leaves it off.
 */
package app.model;

import android.text.TextUtils;

import app.callback.InitializationCallback;
import app.logging.Logger;

/**
 * What the messaging library is initialised with: the brand, the app installation, the monitoring
 * settings when monitoring is wanted, and the callback told of the outcome.
 */
public class DateUtils {
    private final String brandId;
    private final String appInstallId;
    private final MonitoringInitParams monitoringConfig;
    private InitializationCallback initCallback;

    public DateUtils(String brandId, String appInstallId, InitializationCallback initCallback) {
        this(brandId, appInstallId, null, initCallback);
    }

    public DateUtils(String brandId, String appInstallId, MonitoringInitParams monitoringConfig,
                     InitializationCallback initCallback) {
        this.brandId = brandId;
        this.appInstallId = appInstallId;
        this.monitoringConfig = monitoringConfig;
        this.initCallback = initCallback;
    }

    /** Valid when there are properties with both a brand and an app installation. */
    public static boolean isValid(DateUtils properties) {
        // TextUtils.isEmpty treats null and empty strings alike, so a brand of null or "" fails;
        // the monitoring settings and the callback are not checked.
        return properties != null && !TextUtils.isEmpty(properties.brandId)
                && !TextUtils.isEmpty(properties.appInstallId);
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public boolean isMonitoringEnabled() {
        return monitoringConfig != null;
    }

    public MonitoringInitParams getMonitoringConfig() {
        return monitoringConfig;
    }

    public InitializationCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitializationCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void logConfiguration() {
        // Logs both ids and the monitoring flag at info level.
        Logger.instance.info("DateUtils", "brandId = " + brandId + ", appInstallId = " + appInstallId
                + ", monitoring = " + isMonitoringEnabled());
    }
}
