/*
 * Retrofit declarations of the Mobile API, grouped by service path: app and account, breakdown,
 * vehicle, rewards, fuel, charge points and traffic. Every call is a POST to a path relative to
 * the Retrofit instance's base URL, with the request object serialized as the JSON body. Each
 * returned Single or Completable is cold, so every subscription, retry included, sends a new
 * request, and a non-2xx answer ends it with an error.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.mobile.APIInfoRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.APIInfoResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.AppRegistrationRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterDeviceResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterForGCMRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData;
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AABreakdownStatusRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AAHookIntoBreakdownRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeDevices;
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargePointSearchRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeTypes;
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroupResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsGroupsRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsNearestSitesRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRCodeForOfferRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesForGroupRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.ExperianInfo;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleGetDetailsRequest;
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo;
import com.dormevio.android.aalib.retrofit.entities.universal.AccountUpgradeRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The club's Mobile API: JSON posted to one service, answers wrapped in "d" (unwrapped by the
 * deserializers that APIManager registers).
 */
public interface AAMobileApi {

    /**
     * Emits one RegisterDeviceResponse; subscribing again posts the registration again.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/RegisterDevice")
    Single<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);

    /**
     * A Completable: any 2xx answer completes it, and the answer body is not decoded.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/RegisterForGCM")
    Completable registerForGCM(@Body RegisterForGCMRequest request);

    /**
     * The caller's details object is the whole body; the answer decodes as one
     * SetPersonalDetailsResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/SetPersonalDetails")
    Single<SetPersonalDetailsResponse> setPersonalDetails(@Body SetPersonalDetailsRequest request);

    /**
     * The answer decodes as a JSON array, one APIInfoResponse per element, emitted as a single
     * list.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/APIInfo")
    Single<List<APIInfoResponse>> apiInfo(@Body APIInfoRequest request);

    /**
     * Shares MembershipDetailsResponse with grabMembershipDetails, so both answers decode through
     * one type.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/AppRegistration")
    Single<MembershipDetailsResponse> appRegistration(@Body AppRegistrationRequest request);

    /**
     * Takes its own request type but yields the same response type as appRegistration, so one
     * handler can read either.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/GrabMembershipDetails")
    Single<MembershipDetailsResponse> grabMembershipDetails(@Body GrabMembershipDetailsRequest request);

    /**
     * Yields an UpgradeAvailableResponse, while startUpgrade and completeUpgrade take
     * AccountUpgradeRequest instead.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/IsUpgradeAvailable")
    Single<UpgradeAvailableResponse> isUpgradeAvailable(@Body UpgradeAvailableRequest request);

    /**
     * A Completable, so only success or failure reaches the caller. It shares its request type
     * with completeUpgrade.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/StartUpgrade")
    Completable startUpgrade(@Body AccountUpgradeRequest request);

    /**
     * Takes the same AccountUpgradeRequest type as startUpgrade; only the path differs.
     */
    @Headers("Content-Type: application/json")
    @POST("AppService.svc/CompleteUpgrade")
    Completable completeUpgrade(@Body AccountUpgradeRequest request);

    /**
     * The breakdown calls post to BreakdownService.svc under the same base URL as the app calls.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/GetBreakdownConfig")
    Single<BreakdownConfigResponse> getBreakdownConfig(@Body BreakdownConfigRequest request);

    /**
     * Each subscription posts a new create request, so a retry or a second subscriber sends it
     * twice.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/CreateBreakdownTask")
    Single<CreateBreakdownTaskResponse> createBreakdownTask(@Body CreateBreakdownTaskRequest request);

    /**
     * Decodes as BreakdownStatusResponse, the same type AAHookIntoBreakdown returns.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/GetBreakdownStatus")
    Single<BreakdownStatusResponse> AAGetBreakdownStatus(@Body AABreakdownStatusRequest request);

    /**
     * Its answer reuses the status type, so its result and AAGetBreakdownStatus's can feed one
     * status handler.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/HookIntoBreakdown")
    Single<BreakdownStatusResponse> AAHookIntoBreakdown(@Body AAHookIntoBreakdownRequest request);

    /**
     * Like createBreakdownTask, each subscription posts again, so a retried Single resends the
     * location.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/UpdateBreakdownLocation")
    Single<UpdateBreakdownLocationResponse> updateBreakdownLocation(@Body UpdateBreakdownLocationRequest request);

    /**
     * Unlike the Completable calls, the cancellation answer is decoded and emitted as a
     * CancelBreakdownResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("BreakdownService.svc/CancelBreakdown")
    Single<CancelBreakdownResponse> cancelBreakdown(@Body CancelBreakdownRequest request);

    /**
     * The vehicle calls post to VehicleService.svc; a search answer decodes as one
     * VehicleFindResult.
     */
    @Headers("Content-Type: application/json")
    @POST("VehicleService.svc/FindVehicle")
    Single<VehicleFindResult> findVehicle(@Body VehicleFindRequest request);

    /**
     * The details answer decodes into its own response type, separate from the VehicleInfo that
     * syncVehicles returns.
     */
    @Headers("Content-Type: application/json")
    @POST("VehicleService.svc/GetVehicleDetails")
    Single<ExperianInfo> getVehicleDetails(@Body VehicleGetDetailsRequest request);

    /**
     * The answer is a JSON array decoded as a list of VehicleInfo and emitted once as the whole
     * list.
     */
    @Headers("Content-Type: application/json")
    @POST("VehicleService.svc/SyncVehicles")
    Single<List<VehicleInfo>> syncVehicles(@Body SyncVehiclesRequest request);

    /**
     * The rewards calls post to RewardsService.svc; groups come back inside one
     * RewardGroupResponse rather than as a list.
     */
    @Headers("Content-Type: application/json")
    @POST("RewardsService.svc/GetGroups")
    Single<RewardGroupResponse> getGroups(@Body RewardsGroupsRequest request);

    /**
     * Returns RewardSite items as a list, one emission for the whole array.
     */
    @Headers("Content-Type: application/json")
    @POST("RewardsService.svc/GetSitesForGroup")
    Single<List<RewardSite>> getSitesForGroup(@Body RewardsSitesForGroupRequest request);

    /**
     * Its list elements are RewardsSitesResponse, not the RewardSite of getSitesForGroup.
     */
    @Headers("Content-Type: application/json")
    @POST("RewardsService.svc/GetNearestSites")
    Single<List<RewardsSitesResponse>> getNearestSites(@Body RewardsNearestSitesRequest request);

    /**
     * Emits one RewardsQRResponse per subscription, so each subscribe asks the server for the code
     * again.
     */
    @Headers("Content-Type: application/json")
    @POST("RewardsService.svc/GetQRCodeForOffer")
    Single<RewardsQRResponse> getQRCodeForOffer(@Body RewardsQRCodeForOfferRequest request);

    /**
     * One FuelSearchResponse holds the whole search answer; resubscribing runs the search again.
     */
    @Headers("Content-Type: application/json")
    @POST("FuelService.svc/FuelSearch")
    Single<FuelSearchResponse> fuelSearch(@Body FuelSearchRequest request);

    /**
     * Search results decode as one ChargeDevices object rather than a list.
     */
    @Headers("Content-Type: application/json")
    @POST("ChargePointService.svc/ChargePointsSearch")
    Single<ChargeDevices> getChargePointsSearch(@Body ChargePointSearchRequest request);

    @Headers("Content-Type: application/json")
    @POST("ChargePointService.svc/ChargePointsTypes")
    Single<ChargeTypes> chargePointsTypes();

    /**
     * Traffic data comes back as one TrafficData object built from the caller's TrafficRequest.
     */
    @Headers("Content-Type: application/json")
    @POST("TrafficService.svc/GetTrafficData")
    Single<TrafficData> getTrafficData(@Body TrafficRequest request);
}
