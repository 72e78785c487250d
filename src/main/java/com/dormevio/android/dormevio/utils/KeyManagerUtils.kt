package com.dormevio.android.dormevio.utils

import android.content.Context
import config.EnvironmentConfig
import java.util.Properties

/**
 * The keys the app hands to its back ends and map services. They are read from the settings file
 * `keys.properties` on the class path; without that file there is no instance, and the callers
 * skip what needs the keys.
 */
class KeyManagerUtils private constructor(private val keys: Properties) {

    private fun key(name: String): String = keys.getProperty(name, "")

    val dormeVioKey: String get() = key("dormevio")
    val secretKey: String get() = key("secret")
    val evdeDexBrandId: String get() = key("evdedex.brand")
    val evdeDexAppKey: String get() = key("evdedex.app")
    val evdeDexCampaignId: Long get() = key("evdedex.campaign").toLongOrNull() ?: 0L
    val evdeDexEngagementId: Long get() = key("evdedex.engagement").toLongOrNull() ?: 0L
    val mapsApiKey2: String get() = key("maps")
    val hmsSiteApiKey: String get() = key("hms.site")
    val fuelSearchKey2: String get() = key("fuel")
    val googleDirectionsKey2: String get() = key("directions")
    val parkopediaSecret2: String get() = key("parkopedia")
    val referFriendSecret2: String get() = key("referfriend")

    fun getPlacesApiKey(): String = key("places")

    /**
     * The back-end settings APIManager is built with: the environment, its debug switch, call
     * logging, and the CMS and Huawei site keys from this file.
     */
    fun createConfig(context: Context, environment: Int, isEnabled: Boolean, isLoggingEnabled: Boolean) =
        EnvironmentConfig(environment, isEnabled, isLoggingEnabled, false, secretKey, hmsSiteApiKey)

    companion object {
        private var instance: KeyManagerUtils? = null

        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(): KeyManagerUtils? {
            if (instance == null) {
                val stream = KeyManagerUtils::class.java.classLoader
                    ?.getResourceAsStream("keys.properties") ?: return null
                instance = KeyManagerUtils(Properties().apply { stream.use { load(it) } })
            }
            return instance
        }

        @JvmStatic
        fun getInstance(): KeyManagerUtils? = getOrCreateInstance()
    }
}
