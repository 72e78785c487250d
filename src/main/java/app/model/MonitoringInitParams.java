/*
 * Carries the app installation id that monitoring is started for, fixed at construction.
 */
package app.model;

/**
 * What the library's monitoring starts with: the app installation it reports for.
 */
public class MonitoringInitParams {
    private final String appInstallId;

    public MonitoringInitParams(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }
}
