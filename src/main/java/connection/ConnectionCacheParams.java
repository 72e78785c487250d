/*
 * Holds one brand's minimum library version, set under the instance's lock; it is null until the
 * site settings set it.
 */
package connection;

/**
 * What a brand's connection learnt from the site settings: the oldest library version the
 * server still accepts.
 */
public class ConnectionCacheParams {
    private String minSdkVersion;

    public synchronized void setMinSdkVersion(String minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }
}
