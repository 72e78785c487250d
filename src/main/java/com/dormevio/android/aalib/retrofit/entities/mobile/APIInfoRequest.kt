package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class is the request object that is used when making a request to the Mobile API.
 */
class APIInfoRequest
/**
 * This class is the request object that is used when making a request to the Mobile API.
 *
 * @param appName the name of the application
 * @param version the version of the application
 * @param platform the Operating System that this class is running on (Android vs iOS)
 * @param apis the APIs to return info on
 */
(
        @Expose
        @SerializedName("AppName")
        private val appName: String,
        @Expose
        @SerializedName("Version")
        private val version: String,
        @Expose
        @SerializedName("Platform")
        private val platform: String,
        vararg apis: String) {

    // Copies the vararg array into a List, so later changes to the caller's array don't reach the
    // serialized "APIs" value.
    @Expose
    @SerializedName("APIs")
    private var apis: List<String> = listOf(*apis)
}
