/*
 * Request holding a push token and an optional provider.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar

class PushNotificationRequest(
    val token: String,
    val provider: String? = null
)
