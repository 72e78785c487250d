/*
 * Declares three POSTs to a push notification service: register, unregister, and capture a
 * notification response. Each returns a Completable, so callers learn only whether the request
 * succeeded or failed.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.pega.PegaRegisterRequest;
import com.dormevio.android.aalib.retrofit.entities.pega.PegaUnregisterRequest;

import io.reactivex.rxjava3.core.Completable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PegaApi {

    @Headers({"Content-Type: application/json"})
    @POST("prweb/PRRestService/PushNotification/Registration/Register")
    Completable registerForNotifications(@Body PegaRegisterRequest request);

    @Headers({"Content-Type: application/json"})
    @POST("prweb/PRRestService/PushNotification/Registration/Unregister")
    Completable unregisterForNotifications(@Body PegaUnregisterRequest request);

    /**
     * Takes a raw String body instead of a typed request, so how it is written out depends on the
     * converters registered on the Retrofit instance.
     */
    @Headers({"Content-Type: application/json"})
    @POST("prweb/PRRestService/PegaMKTContainer/Services/CaptureResponse")
    Completable captureNotificationResponse(@Body() String request);

}
