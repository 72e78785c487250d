/*
 * Three causes, reported by value; none of them carries extra detail.
 */
package messaging.controller;

/**
 * Why a brand's connection could not be set up.
 */
public enum FailureType {
    IDP, INVALID_CERTIFICATE, VERSION
}
