/*
 * Declares a session-storing POST that returns a GUID and a form-encoded POST that returns route
 * directions, each emitting one result through an RxJava Single.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.web.route.Directions;
import com.dormevio.android.aalib.retrofit.entities.web.route.GUID;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AAWebDirectionsApi {
    /**
     * Both string arguments are sent as separate Cookie headers, in parameter order.
     */
    @POST("account/user/v1/storeSession")
    Single<GUID> storeSession(@Header("Cookie") String one, @Header("Cookie") String two);

    @FormUrlEncoded
    @Headers({
            "Accept: application/json",
            "AA-Headers: YOUR_AA_HEADERS_KEY"
    })
    @POST("lookup/directions/v1")
    Single<Directions> getDirections(@FieldMap Map<String, String> map);
}
