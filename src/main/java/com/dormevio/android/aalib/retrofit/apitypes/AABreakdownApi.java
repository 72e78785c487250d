/*
 * Retrofit declarations for three breakdown-service calls, each answered once through a Single.
 * The paths have no leading slash, so they resolve under the base URL's own path, and the
 * {registration} value is URL-encoded into a single path segment.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.breakdown.CheckLocationResponse;
import com.dormevio.android.aalib.retrofit.entities.breakdown.IDAndVMembershipDetails;
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupBody;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The club's web breakdown service: where a position is, and who a member is.
 */
public interface AABreakdownApi {

    /**
     * Both coordinates go as text query parameters, formatted by the caller.
     */
    @Headers("Content-Type: application/json")
    @GET("breakdown-service/location/v1/check")
    Single<CheckLocationResponse> checkLocation(@Query("lat") String latitude,
                                                @Query("lon") String longitude);

    /**
     * Retrofit's converter serializes the lookup body as JSON and posts it.
     */
    @Headers("Content-Type: application/json")
    @POST("breakdown-service/membership/v1/lookup")
    Single<IDAndVMembershipDetails> lookupMembership(@Body MembershipLookupBody request);

    /** The membership that covers a vehicle, found by its registration. */
    @Headers("Content-Type: application/json")
    @GET("breakdown-service/membership/v1/vehicle/{registration}")
    Single<IDAndVMembershipDetails> getIDAndVMembershipDetails(@Path("registration") String registration);
}
