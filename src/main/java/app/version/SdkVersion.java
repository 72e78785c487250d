/*
 * Three constants whose ordinals run from 0 for VERSION_1 to 2 for VERSION_3.
 */
package app.version;

/**
 * The version of the public API a call came through, as analytics records it.
 */
public enum SdkVersion {
    VERSION_1,
    VERSION_2,
    VERSION_3
}
