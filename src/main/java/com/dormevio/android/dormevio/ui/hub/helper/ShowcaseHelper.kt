/*
 * Supplies the showcase navigation groups. getShowcaseList parses cached CMS JSON from
 * preferences, or the bundled asset when nothing is cached. fetchShowcaseList queries the Sitecore
 * client, stores the result as JSON through AppPreferences, and on failure clears that cache and
 * emits an empty list.
 */
package com.dormevio.android.dormevio.ui.hub.helper

import android.content.Context
import android.content.SharedPreferences
import app.help.content.NavGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.readAssetText
import io.reactivex.rxjava3.core.Single

object ShowcaseHelper {

    @JvmStatic
    fun getShowcaseList(preferences: SharedPreferences, context: Context): List<NavGroup> {
        // The anonymous TypeToken subclass keeps the generic List<NavGroup> type that erasure
        // would otherwise lose, so Gson knows the element type.
        val listType = object : TypeToken<List<NavGroup>>() {}.type

        val rawCms = preferences.getString(
            "CMS_SHOWCASE_LIST", null
        )
        return if (rawCms != null) {
            Gson().fromJson(rawCms, listType)
        } else {
            Gson().fromJson(
                context.assets.readAssetText("initial_cross_sell.json"), listType
            )
        }
    }

    @JvmStatic
    fun fetchShowcaseList(context: Context): Single<List<NavGroup>>? {
        val isHms = PlayServicesChecker.isHuaweiOnly(context)
        val sitecoreClient =
            APIManager.getInstance()?.sitecoreClient
        // The result is null when there is no APIManager instance or no client, so callers must
        // handle a null Single.
        return sitecoreClient?.queryItems(
            isHms
        )?.flatMap {
            val cmsData = Gson().toJson(it)
            AppPreferences.setCmsShowcaseList(context, cmsData)
            Single.just<List<NavGroup>>(it)
        }?.onErrorResumeNext {
            AppPreferences.clearCmsShowcaseList(context)
            Single.just<List<NavGroup>>(emptyList())
        }
    }
}
