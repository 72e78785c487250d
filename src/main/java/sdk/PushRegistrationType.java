/*
 * Tells which of the two push services issued a device token.
 */
package sdk;

/**
 * The push service a device token comes from.
 */
public enum PushRegistrationType {
    FCM,
    HUAWEI
}
