/*
 * Declares one POST to a parking search endpoint that sends every search parameter as a URL query
 * entry from the map rather than in a body.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ParkopediaApi {
    @Headers({
            "Content-Type: application/json"
    })
    @POST("api/search/")
    Single<ParkopediaResponse> getParkingFromParkopedia(@QueryMap Map<String, String> urlArgs);
}
