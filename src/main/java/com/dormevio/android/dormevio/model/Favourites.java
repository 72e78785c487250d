/*
 * Keeps a list of saved locations, each with a nickname and a place string, stored as one JSON
 * array under the "FAVOURITES" key in a private SharedPreferences file of the same name. load
 * builds an instance from that JSON, or an empty list when nothing has been stored yet. add
 * changes the in-memory list and then rewrites the whole stored array, and it is the only path
 * that saves. getFavourites returns the live list, so edits made through it stay unsaved until the
 * next add.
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

public class Favourites {

    private Context context;
    private List<Favourite> favourites = new ArrayList<>();

    @Keep
    public static class Favourite {

        @SerializedName("location")
        public LatLng location;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("place")
        public String place;

        /**
         * Stores the point as a LatLng, the type Gson writes and reads for the location field; a
         * null location throws NullPointerException here.
         */
        public Favourite(GeoPoint location, String nickname, String place) {
            this.location = location.getLatLng();
            this.nickname = nickname;
            this.place = place;
        }

        /**
         * Builds a new GeoPoint from the stored LatLng on every call.
         */
        public GeoPoint getLocation() {
            return new GeoPoint(location);
        }
    }

    public Favourites(Context context) {
        this.context = context;
    }

    public static Favourites load(Context context) {
        return readFromPreferences(context);
    }

    private static Favourites readFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FAVOURITES", Context.MODE_PRIVATE);
        Favourites favourites = new Favourites(context);
        Gson gson = new Gson();
        String favouritesJson = preferences.getString("FAVOURITES", null);
        if (favouritesJson != null) {
            // Replaces the default empty list; the TypeToken gives Gson the element type, which a
            // bare List.class would lose.
            favourites.favourites = gson.fromJson(favouritesJson, new TypeToken<List<Favourite>>() {
            }.getType());
        }
        return favourites;
    }

    private void save() {
        SharedPreferences preferences = context.getSharedPreferences("FAVOURITES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(favourites, new TypeToken<List<Favourite>>() {
        }.getType());
        editor.putString("FAVOURITES", json);
        // apply writes in the background, and the in-memory list is already up to date when it
        // returns.
        editor.apply();
    }

    public void add(GeoPoint location, String nickname, String place) {
        // If we already have an existing favourite with that name, replace it with the new one.
        for (Favourite favourite : favourites) {
            // Matching is exact and case-sensitive, so "Home" and "home" are kept as two entries.
            if (favourite.nickname.equals(nickname)) {
                favourites.remove(favourite);
                // The break is needed: removing inside a for-each and then iterating again throws
                // ConcurrentModificationException. Only the first match is removed.
                break;
            }
        }
        Favourite f = new Favourite(location, nickname, place);
        // A replaced favourite moves to the end of the list rather than keeping its old position.
        favourites.add(f);
        save();
    }

    public List<Favourite> getFavourites() {
        return favourites;
    }
}
