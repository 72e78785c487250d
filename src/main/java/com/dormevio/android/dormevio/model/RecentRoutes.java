/*
 * Keeps recent routes, each an origin, destination and via name with optional coordinates, stored
 * as a JSON array under "RECENTS" in a private SharedPreferences file of that name. The list is
 * newest first: add inserts at index 0 and ignores a route whose three names all match an existing
 * entry, so a repeated route keeps its old position. add writes the whole list back after each
 * insert. clear deletes the stored key and swaps in a new empty list.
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

public class RecentRoutes {

    private Context context;
    private List<Recent> routes = new ArrayList<>();

    public RecentRoutes(Context context) {
        this.context = context;
    }

    public static RecentRoutes load(Context context) {
        return readFromPreferences(context);
    }

    private static RecentRoutes readFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("RECENTS", Context.MODE_PRIVATE);
        RecentRoutes recents = new RecentRoutes(context);
        Gson gson = new Gson();
        String recentsJson = preferences.getString("RECENTS", null);
        if (recentsJson != null) {
            recents.routes = gson.fromJson(recentsJson, new TypeToken<List<Recent>>() {
            }.getType());
        }
        return recents;
    }

    private void save() {
        SharedPreferences preferences = context.getSharedPreferences("RECENTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(routes, new TypeToken<List<Recent>>() {
        }.getType());
        editor.putString("RECENTS", json);
        editor.apply();
    }

    public void add(String origin, String destination, String via, GeoPoint originLatlng, GeoPoint destinationLatLng, GeoPoint viaLatLng) {

        for (int i = 0; i < routes.size(); i++) {
            Recent route = routes.get(i);
            // All three names must be non-null, since equals is called on them. Example: adding A
            // to B via "" twice keeps one entry, while A to B via "C" becomes a second one.
            if (origin.equals(route.origin) && destination.equals(route.destination) && via.equals(route.via)) {
                // We already have this recent route. Don't duplicate it.
                return;
            }
        }

        Recent recent = new Recent(origin, destination, via, originLatlng, destinationLatLng, viaLatLng);
        // Index 0 puts the newest route first, the opposite order from RecentPlaces.
        routes.add(0, recent);
        save();
    }

    public List<Recent> getRoutes() {
        return routes;
    }

    public void clear() {
        SharedPreferences preferences = context.getSharedPreferences("RECENTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("RECENTS");
        editor.apply();
        // Assigns a new list instead of clearing the old one, so a list obtained earlier from
        // getRoutes still holds the old routes.
        routes = new ArrayList<>();
    }

    /**
     * Non-static inner class, so outside code can only construct one through an enclosing
     * RecentRoutes instance.
     */
    @Keep
    public class Recent {

        @SerializedName("origin")
        public String origin;

        @SerializedName("destination")
        public String destination;

        @SerializedName("via")
        public String via;

        @SerializedName("originLatlng")
        public LatLng originLatlng;

        @SerializedName("destinationLatLng")
        public LatLng destinationLatLng;

        @SerializedName("viaLatLng")
        public LatLng viaLatLng;

        public Recent(String origin, String destination, String via, GeoPoint originLatLng, GeoPoint destinationLatLng, GeoPoint viaLatLng) {
            this.origin = origin;
            this.destination = destination;
            this.via = via;
            // Coordinates are optional: a null GeoPoint is stored as a null LatLng, and Gson
            // writes no field for it.
            this.originLatlng = originLatLng != null ? originLatLng.getLatLng() : null;
            this.destinationLatLng = destinationLatLng != null ? destinationLatLng.getLatLng() : null;
            this.viaLatLng = viaLatLng != null ? viaLatLng.getLatLng() : null;
        }

        /**
         * Passes the stored LatLng as it is, which is null when the route was added without a
         * destination point; the same holds for the two getters below.
         */
        public GeoPoint getDestinationLatLng() {
            return new GeoPoint(destinationLatLng);
        }

        public GeoPoint getOriginLatlng() {
            return new GeoPoint(originLatlng);
        }

        public GeoPoint getViaLatLng() {
            return new GeoPoint(viaLatLng);
        }
    }

}
