/*
 * Signals SDK use before initialization as an IllegalStateException with a fixed message.
 */
package com.evdedex.messaging.sdk.api.exceptions

/**
 * Thrown when the SDK is used while it is not initialized.
 */
class SdkNotInitializedException : IllegalStateException("EvdeDex SDK is not initialized.") {
    companion object
}
