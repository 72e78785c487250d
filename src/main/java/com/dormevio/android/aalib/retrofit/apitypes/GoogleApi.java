/*
 * Declares calls to Google Maps web services: place autocomplete, distance matrix, place details
 * and directions by full URL. The same session token passed to autocomplete and getPlaceDetails
 * groups those requests, and the API key travels as a query parameter on every call except
 * directions.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.google.DistanceMatrixResponse;
import com.dormevio.android.aalib.retrofit.entities.google.autocomplete.AutocompletePredictionResponse;
import com.dormevio.android.aalib.retrofit.entities.google.places.PlaceDetailsResponse;
import com.dormevio.android.aalib.retrofit.entities.web.route.Directions;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GoogleApi {

    /**
     * Returns a Retrofit Call, not a Single, so the caller must execute or enqueue it. The fixed
     * location and radius bias results to within 50000 metres of those coordinates.
     */
    @GET("place/autocomplete/json?types=geocode&location=51.509865,-0.118092&radius=50000")
    Call<AutocompletePredictionResponse> autocomplete(@Query("input") String query,
                                                      @Query("sessiontoken") String sessionToken,
                                                      @Query("key") String googleApiKey);

    /**
     * units=imperial is fixed, so distances come back in miles.
     */
    @GET("distancematrix/json?units=imperial")
    Single<DistanceMatrixResponse> getGoogleDistanceMatrix(@Query("origins") String origins,
                                                           @Query("destinations") String destinations,
                                                           @Query("key") String googleApiKey);

    /**
     * fields=geometry limits the returned details to the place's geometry.
     */
    @GET("place/details/json?fields=geometry")
    Single<PlaceDetailsResponse> getPlaceDetails(@Query("placeid") String placeId,
                                                 @Query("sessiontoken") String sessionToken,
                                                 @Query("key") String googleApiKey);

    @GET
    Single<Directions> getGoogleDirections(@Url String directionsUrl);
}
