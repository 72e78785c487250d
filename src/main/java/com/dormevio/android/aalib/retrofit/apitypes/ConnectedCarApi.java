/*
 * Declares Retrofit calls for connected-car account, vehicle telematics, garage, address and
 * breakdown endpoints, each returning an RxJava type the caller subscribes to. Most telematics
 * calls take the membership number and Authorization value as headers plus a vehicle registration
 * as a path segment, so the caller needs all three before calling them. Calls with no response
 * body return Completable, and getRenewals returns Maybe, so it may complete without a value.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.connectedcar.AccountStatus;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ActivateResponse;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.AssociateDeviceRequest;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PostcodeAddressDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PushNotificationRequest;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressRequest;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressResponse;
import com.dormevio.android.aalib.retrofit.entities.connectedcar.VehicleGuide;
import com.dormevio.android.aalib.retrofit.entities.garages.Garage;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConnectedCarApi {

    @Headers({
            "Content-Type: application/json"
    })
    @GET("telematics/account/v1/asset")
    Single<AccountStatus> getAccountStatus(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                           @Header("Authorization") String authToken);

    /**
     * The distance and limit query values are fixed in the path and Retrofit appends postcode and
     * vrm after them, so every search uses the same radius and result count.
     */
    @GET("car-care/public/garage/list?distance=20&limit=10")
    @Headers("Content-Type: application/json")
    Single<List<Garage>> getGarages(@Query("postcode") String postcode,
                                    @Query("vrm") String vrm);

    /**
     * The leading slash makes Retrofit resolve the path from the host root and drop any path on
     * the base URL, whereas paths without it are appended to the base URL's path.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @GET("/account/customer/v1/policies")
    Single<CustomerDetails> getCustomerDetails(@Header("Authorization") String headerSignature);

    /**
     * Returns a Maybe rather than a Single, so subscribers must handle completion with no
     * RenewalCustomerDetails emitted.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @GET("account/customer/v1/renewals")
    Maybe<RenewalCustomerDetails> getRenewals(@Header("Authorization") String headerSignature);

    /**
     * Shares its headers and path shape with getWarningLights; only the last segment differs (dtc
     * or warning), and both decode a list of SmartFault.
     */
    @Headers({"Content-Type: application/json"})
    @GET("telematics/obd2/v1/vehicle/{vrn}/dtc")
    Single<List<SmartFault>> getVehicleFaults(
            @Header("X-DormeVio-MembershipNumber") String idHeader,
            @Header("Authorization") String headerSignature,
            @Path("vrn") String vrn);

    @Headers({"Content-Type: application/json"})
    @GET("telematics/obd2/v1/vehicle/{vrn}/warning")
    Single<List<SmartFault>> getWarningLights(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                              @Header("Authorization") String headerSignature,
                                              @Path("vrn") String vrn);


    /**
     * Unlike its neighbours, this call sets no Content-Type header and decodes a single SmartFault
     * rather than a list.
     */
    @GET("telematics/obd2/v1/vehicle/{vrn}/service")
    Single<SmartFault> getServiceLight(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                       @Header("Authorization") String headerSignature,
                                       @Path("vrn") String vrn);

    /**
     * Each value fills its own path segment, and Retrofit URL-encodes it, so an address line
     * containing spaces or slashes stays within its segment.
     */
    @GET("lookup/address/v1/address/{address_line}/{postcode}")
    @Headers("Content-Type: application/json")
    Single<MtaAddressChangeResponse> getMTAAddress(
            @Header("Authorization") String headerSignature,
            @Path("address_line") String addressLine,
            @Path("postcode") String postcode);

    /**
     * Also rooted at the host by its leading slash; the request object is serialized as the body
     * by the converter registered on the Retrofit instance.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/account/customer/v1/address")
    Single<UpdateMtaAddressResponse> updateMTAAddress(
            @Header("Authorization") String headerSignature,
            @Body() UpdateMtaAddressRequest address);

    /**
     * Sends no membership or Authorization header; only the request body goes out.
     */
    @Headers({"Content-Type: application/json"})
    @POST("claims/breakdown/v1/createBreakdownTask")
    Single<CreateBreakdownTaskResponse> createBreakdownTask(@Body CreateBreakdownTaskRequest request);

    /**
     * Version 2 of the address lookup, keyed by postcode alone and returning a list of candidate
     * addresses.
     */
    @GET("lookup/address/v2/address/{postcode}")
    @Headers("Content-Type: application/json")
    Single<List<PostcodeAddressDetails>> getAddress(@Path("postcode") String postcode);

    /**
     * The steering=rhd query is fixed, so fitment is always requested for right-hand-drive
     * vehicles.
     */
    @GET("telematics/obd2/v1/vehicle/{vrn}/fitment?steering=rhd")
    @Headers("Content-Type: application/json")
    Single<VehicleGuide> getVehicleFitment(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                           @Header("Authorization") String auth, @Path("vrn") String vrn);

    @GET("telematics/obd2/v1/vehicle/{vrn}/health")
    @Headers("Content-Type: application/json")
    Single<BatteryHealth> getVehicleHealth(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                           @Header("Authorization") String auth, @Path("vrn") String vrn);


    /**
     * Registers a push key with a PUT body, while unregisterForPushNotifications removes one by
     * token; both return Completable, which reports only success or failure.
     */
    @PUT("telematics/account/v1/pushKey")
    Completable registerForPushNotifications(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                             @Header("Authorization") String auth,
                                             @Body PushNotificationRequest pushNotificationRequest);

    /**
     * The token goes into the path, so the same token value registered earlier identifies the key
     * to delete.
     */
    @DELETE("telematics/account/v1/pushKey/{token}")
    Completable unregisterForPushNotifications(
            @Header("X-DormeVio-MembershipNumber") String membershipNumber,
            @Header("Authorization") String auth, @Path("token") String token);

    /**
     * Associates a device with the vehicle by sending the request body, authenticated with the
     * same membership and Authorization headers as the telematics calls.
     */
    @Headers("Content-Type: application/json")
    @POST("telematics/account/v1/activate")
    Single<ActivateResponse> activateVehicle(@Header("X-DormeVio-MembershipNumber") String membershipNumber,
                                             @Header("Authorization") String auth, @Body() AssociateDeviceRequest request);
}
