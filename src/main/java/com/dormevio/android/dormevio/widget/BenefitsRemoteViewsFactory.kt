/*
 * Builds the rows of the benefits list widget from a fixed list of EndpointConfig entries handed
 * in at construction. For each position, getViewAt fills the row layout with the group name, the
 * site name and the distance in miles. It loads the group's brand logo through Glide when a
 * network is available. It attaches a fill-in intent that carries the entry as JSON, which
 * WidgetProvider's click template turns into a "benefit" broadcast. The lifecycle callbacks do
 * nothing, so the rows reflect only the list passed in.
 */
package com.dormevio.android.dormevio.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.google.gson.Gson
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper

import app.maps.GeoPoint
import app.rewards.EndpointConfig

import network2.NetworkChecker

/**
 * RemoteViewsFactory for the benefits list widget.
 */
class BenefitsRemoteViewsFactory(
    private var context: Context,
    private val items: List<EndpointConfig>
) : RemoteViewsService.RemoteViewsFactory {
    override fun onCreate() {
    }

    override fun onDataSetChanged() {
    }

    override fun onDestroy() {
    }

    /**
     * There is one row per entry, so an empty list gives the collection no rows and leaves the
     * widget's empty view showing.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.appwidget_benefits_row)
        val config = items[position]
        // Requires group and site to be non-null; WidgetProvider's filter only passes entries
        // whose group name and site name are non-empty.
        views.setTextViewText(R.id.offer, config.group!!.groupName)
        views.setTextViewText(R.id.company, config.site!!.name)
        val distanceInMile = CommonUtils.DistanceUnit.MILE
        val distanceInMetre = CommonUtils.DistanceUnit.METRE
        // The distance in metres is truncated to Int before it is converted to miles. A missing
        // location falls back to GeoPoint().
        val distance = LocationHelper.distanceBetween(config.site!!.getLocation(),
            config.location ?: GeoPoint()).toInt()
        val distanceInMiles = CommonUtils.convertDistance(distance.toDouble(), distanceInMetre, distanceInMile)
        views.setTextViewText(R.id.distance, String.format(context.getString(R.string.miles_away), distanceInMiles))
        // When offline, the logo is never requested and the bundled benefits icon is shown
        // instead.
        if (NetworkChecker.isNetworkAvailable(context)) {
            try {
                val requestManager = GlideRequestManagers.getRequestManager(context.applicationContext)
                val requestBuilder = requestManager.asBitmap()
                val image = requestBuilder.load(config.group!!.brandLogo).submit()
                // submit().get() blocks this thread until Glide returns the bitmap, and any
                // exception from the load or the cast falls back to the bundled icon.
                val col = image.get() as Bitmap
                views.setImageViewBitmap(R.id.benefit_image, col)
            } catch (e: Exception) {
                views.setImageViewResource(R.id.benefit_image, R.drawable.ic_nav_benefits)
            }
        } else {
            views.setImageViewResource(R.id.benefit_image, R.drawable.ic_nav_benefits)
        }
        val fillInIntent = Bundle()
        // A tap merges this intent into the template set by WidgetProvider.setRowClickTemplate,
        // and onReceive decodes this "gson" extra back into an EndpointConfig.
        fillInIntent.putString("gson", Gson().toJson(config))
        val intent = Intent("benefit")
        intent.putExtras(fillInIntent)
        views.setOnClickFillInIntent(R.id.benefits_row, intent)
        return views
    }

    override fun getLoadingView(): RemoteViews = RemoteViews(context.packageName, R.layout.appwidget_benefits_row)

    /**
     * Rows and the loading view share one row layout, so there is a single view type.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * IDs are the positions, which hold steady because this factory never changes its list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
