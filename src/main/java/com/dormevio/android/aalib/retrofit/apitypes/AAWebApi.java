/*
 * Declares two Retrofit GET calls for a warning-light lookup service: one lists manufacturers, and
 * the other lists the warnings of one manufacturer. Both send the same fixed JSON, cookie and
 * custom headers, so a header change must be made in both places.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse;
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface AAWebApi {
    @Headers({
            "Content-Type: application/json",
            "Cookie: com.dormevio.warning.lights.id=123456789",
            "AA-Headers: test:test"
    })
    @GET("warning-lights-rest-service/dashboard/endpoint/lookup/v1/manufacturers")
    Single<WarningLightManufacturerResponse> manufacturers();

    /**
     * The int id is placed in the {manufacturer_id} path segment, so an id of 7 requests
     * .../manufacturers/7/warnings.
     */
    @Headers({
            "Content-Type: application/json",
            "Cookie: com.dormevio.warning.lights.id=123456789",
            "AA-Headers: test:test"
    })
    @GET("warning-lights-rest-service/dashboard/endpoint/lookup/v1/manufacturers/{manufacturer_id}/warnings")
    Single<WarningLightsResponse> getWarningLights(@Path("manufacturer_id") int manufacturerId);
}
