/*
 * Keeps a list of recently used places, each a location and a name, stored as a JSON array under
 * "RECENT_PLACES" in a private SharedPreferences file of that name. load reads the array back or
 * starts empty. add and remove change the in-memory list and then rewrite the whole array, while
 * clear deletes the stored key and empties the list. Names identify entries: adding a name already
 * present moves it to the end, so the list runs from oldest to newest use.
 */
package com.dormevio.android.dormevio.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.maps.GeoPoint;

import com.google.gson.annotations.SerializedName;

public class RecentPlaces {

    private Context context;
    private List<RecentPlace> places = new ArrayList<>();

    public RecentPlaces(Context context) {
        this.context = context;
    }

    public static RecentPlaces load(Context context) {
        return readFromPreferences(context);
    }

    private static RecentPlaces readFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("RECENT_PLACES", Context.MODE_PRIVATE);
        RecentPlaces places = new RecentPlaces(context);
        Gson gson = new Gson();
        String placesJson = preferences.getString("RECENT_PLACES", null);
        if (placesJson != null) {
            places.places = gson.fromJson(placesJson, new TypeToken<List<RecentPlace>>() {
            }.getType());
        }
        return places;
    }

    private void save() {
        SharedPreferences preferences = context.getSharedPreferences("RECENT_PLACES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(places, new TypeToken<List<RecentPlace>>() {
        }.getType());
        editor.putString("RECENT_PLACES", json);
        editor.apply();
    }

    public void add(GeoPoint geoPoint, String placeName) {
        // Search if we have the same place recorded already. If so, remove it from the list
        // and re-add it, so that it appears at the end of the list.
        for (RecentPlace place : places) {
            if (place.placeName.equals(placeName)) {
                places.remove(place);
                // The break is needed because removing during a for-each and iterating on throws
                // ConcurrentModificationException; the old entry is dropped before the new one is
                // appended.
                break;
            }
        }
        RecentPlace place = new RecentPlace(geoPoint, placeName);
        places.add(place);
        save();
    }

    public List<RecentPlace> getPlaces() {
        return places;
    }

    public void remove(RecentPlace recentPlace) {
        RecentPlace foundRecentPlace = null;
        for (RecentPlace placeToDelete : places) {
            // Matches by name rather than by reference, so an entry taken from another loaded
            // instance still removes the same-named entry here.
            if (placeToDelete.placeName.equals(recentPlace.placeName)) {
                foundRecentPlace = placeToDelete;
                break;
            }
        }

        // An unknown name changes nothing and skips the write.
        if (foundRecentPlace == null) {
            return;
        }
        places.remove(foundRecentPlace);
        save();
    }

    public void clear() {
        SharedPreferences preferences = context.getSharedPreferences("RECENT_PLACES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("RECENT_PLACES");
        editor.apply();
        // Empties the same list object in place, so a list obtained earlier from getPlaces also
        // becomes empty.
        places.clear();
    }

    /**
     * Non-static inner class, so code outside RecentPlaces can only construct one through an
     * enclosing instance, as in places.new RecentPlace(point, name).
     */
    @Keep
    public class RecentPlace {

        @SerializedName("location")
        public LatLng location;

        @SerializedName("placeName")
        public String placeName;

        /**
         * A null location throws NullPointerException at getLatLng.
         */
        public RecentPlace(GeoPoint location, String placeName) {
            this.location = location.getLatLng();
            this.placeName = placeName;
        }

        public GeoPoint getLocation() {
            return new GeoPoint(location);
        }

    }

}
