/*
 * Keeps the benefit screens' cached state in default shared preferences and draws map markers for
 * benefit sites. Viewed groups are stored as a JSON map from group id to the millisecond time they
 * were last marked, which oneHourHasLapsed reads back. The last checked position is kept as two
 * string coordinates read by locationHasChanged and getSavedLocation, and the clear methods remove
 * these keys so later checks report true. loadMarkerIcon adds a marker using either a default icon
 * or a bitmap fetched by Glide.
 */
package com.dormevio.android.dormevio.ui.benefits;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormevio.android.dormevio.GlideRequestManagers;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.LocationHelper;
import com.dormevio.android.dormevio.utils.UiHelper;

import app.maps.GeoPoint;
import app.maps.MapFacade;
import app.rewards.EndpointConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.maps.android.ui.IconGenerator;

public class BenefitsUtils {
    /**
     * Records the current time for grpId, replacing any earlier time; Gson writes the integer keys
     * as JSON strings and the TypeToken turns them back into Integers on read.
     */
    public static void markGroupViewed (Context context, int grpId){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        HashMap<Integer, Long> groupMap;
        String savedData = prefs.getString("benefit_group_list", null);
        if (savedData == null){
            groupMap = new HashMap<>();
        }
        else {
            Type mapType = new TypeToken<HashMap<Integer, Long>>() {}.getType();
            groupMap = new Gson().fromJson(savedData, mapType);
            if (groupMap.get(grpId) != null){
                groupMap.remove(grpId);
            }
        }
        groupMap.put(grpId, System.currentTimeMillis());
        // commit blocks until the write reaches disk, unlike the apply calls used elsewhere here.
        prefs.edit().putString("benefit_group_list", new Gson().toJson(groupMap)).commit();
    }

    /**
     * Returns true when grpId has no saved time, including when nothing was ever saved, or when
     * its time is more than one hour old; for a mark at 1,000,000 ms it turns true only once the
     * clock passes 4,600,000 ms.
     */
    public static boolean oneHourHasLapsed(Context context, int grpId){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        HashMap<Integer, Long> groupMap;
        String savedData = prefs.getString("benefit_group_list", null);
        if (savedData != null){
            Type mapType = new TypeToken<HashMap<Integer, Long>>() {}.getType();
            groupMap = new Gson().fromJson(savedData, mapType);
            if (groupMap.get(grpId) != null){
                Long timeOfSubmission = groupMap.get(grpId);
                if (timeOfSubmission + TimeUnit.HOURS.toMillis(1) < System.currentTimeMillis()){
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return true;
            }
        }
        else{
            return true;
        }
    }

    /**
     * Returns true when no usable saved position exists or the new one is over 500 away in the
     * units of LocationHelper.distanceBetween; it saves nothing itself, so callers pair it with
     * saveLocation.
     */
    public static boolean locationHasChanged(Context context, GeoPoint location){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        double previousLat =  Double.parseDouble(prefs.getString("benefits_check_lat", "0"));
        double previousLon =  Double.parseDouble(prefs.getString("benefits_check_lon", "0"));
        // A zero in either saved coordinate, including the "0" default used for a missing key,
        // counts as no saved position.
        if (previousLon == 0 || previousLat == 0 || LocationHelper.
                distanceBetween(new GeoPoint(previousLat, previousLon),
                    new GeoPoint(location.getLatitude(), location.getLongitude())) > 500){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Needs both coordinates to be zero, whereas locationHasChanged treats a zero in either one as
     * unset.
     */
    public static boolean isZeroLocation(Location location) {
        return location.getLatitude() == 0 && location.getLongitude() == 0;
    }

    /**
     * After this, oneHourHasLapsed and locationHasChanged both return true for any input until new
     * data is saved; apply writes in the background.
     */
    public static void clearBenefitsCache(Context context){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("benefit_group_list")
                .remove("benefits_check_lat")
                .remove("benefits_check_lon")
                .apply();
    }

    /**
     * Leaves the viewed-group times in place, so only the location check is reset.
     */
    public static void clearSavedLocation(Context context){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("benefits_check_lat")
                .remove("benefits_check_lon")
                .apply();
    }

    /**
     * Coordinates are stored as strings because the readers parse them with Double.parseDouble.
     */
    public static void saveLocation(Context context, GeoPoint location){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("benefits_check_lat", String.valueOf(location.getLatitude()))
                .putString("benefits_check_lon", String.valueOf(location.getLongitude()))
                .apply();
    }

    /**
     * Yields a point at 0, 0 when no position has been saved.
     */
    public static GeoPoint getSavedLocation (Context context){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        double previousLat =  Double.parseDouble(prefs.getString("benefits_check_lat", "0"));
        double previousLon =  Double.parseDouble(prefs.getString("benefits_check_lon", "0"));
        return new GeoPoint(previousLat, previousLon);
    }

    /**
     * Returns the first site whose group id equals siteId, or null if none matches.
     */
    public static EndpointConfig findSiteById(List<EndpointConfig> sites, int siteId) {
        // Linear scan in list order; the siteId argument is matched against each entry's reward
        // group id.
        for (EndpointConfig site : sites) {
            if (site.getGroup().getRewardGroupId() == siteId) {
                return site;
            }
        }
        return null;
    }

    /**
     * Adds one marker at location; with a url the marker appears only after the download succeeds,
     * and a failed load adds none.
     */
    public static void loadMarkerIcon(Context context, String url, MapFacade map, GeoPoint location) {
        if (url == null) {
            // No icon url: use the default benefits icon as the marker
            int padding =
                    context.getResources().getDimensionPixelOffset(R.dimen.standard_material_padding);
            ImageView iconView = new ImageView(context);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setImageDrawable(ResourcesCompat
                    .getDrawable(context.getResources(), R.drawable.ic_nav_benefits, context.getTheme()));
            // IconGenerator renders the padded view into a bitmap, drawn on its default bubble
            // background.
            IconGenerator builder = new IconGenerator(context);
            builder.setContentView(iconView);
            map.addBitmapMarker(location, builder.makeIcon());
            return;
        }
        // 40 dp converted to pixels; override requests this size for both width and height.
        int iconSize = UiHelper.dpToPx(context, 40);
        GlideRequestManagers.getRequestManager(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().override(iconSize))
                .into(new Target<Bitmap>() {
                    // getSize never answers the callback, so the explicit override size is what
                    // lets Glide start the load.
                    @Override
                    public void getSize(SizeReadyCallback target) {

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    // The only callback with an effect: each delivered bitmap becomes a marker at
                    // location.
                    @Override
                    public void onResourceReady(
                            Bitmap bitmapDrawable, Transition<? super Bitmap> transition) {
                        map.addBitmapMarker(location, bitmapDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback target) {

                    }
                });
    }
}
