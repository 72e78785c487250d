/*
 * Wraps the connected-car, universal-account and breakdown Retrofit interfaces for the app. Calls
 * that need the member start from bearer(), whose Single yields "Bearer " plus accessToken and is
 * flat-mapped into the endpoint call as its token argument. The universal account's self-service
 * calls pass ANONYMOUS for their first two arguments, and the rest pass straight through. A token
 * failure ends a call before any request is made.
 */
package com.dormevio.android.aalib

import android.content.Context
import com.dormevio.android.aalib.retrofit.apitypes.AABreakdownApi
import com.dormevio.android.aalib.retrofit.apitypes.ConnectedCarApi
import com.dormevio.android.aalib.retrofit.apitypes.UARegAPI
import com.dormevio.android.aalib.retrofit.apitypes.UniversalAccountApi
import com.dormevio.android.aalib.retrofit.entities.PasswordValidatorType
import com.dormevio.android.aalib.retrofit.entities.breakdown.IDAndVMembershipDetails
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupBody
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ActivateResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.AssociateDeviceRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.MtaAddressChangeResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PostcodeAddressDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PushNotificationRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressRequest
import com.dormevio.android.aalib.retrofit.entities.connectedcar.UpdateMtaAddressResponse
import com.dormevio.android.aalib.retrofit.entities.connectedcar.VehicleGuide
import com.dormevio.android.aalib.retrofit.entities.garages.Garage
import com.dormevio.android.aalib.retrofit.entities.universal.LogOutResponse
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationRequest
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationResponse
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationTokenResponse
import com.dormevio.android.aalib.retrofit.entities.universal.ValidateEmailRequest
import com.dormevio.android.aalib.retrofit.entities.universal.ValidatePasswordRequest
import config.EnvironmentConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The calls that need more than one request field or the member's access token: the connected-car
 * account, the universal account's registration and validation, and the breakdown membership
 * lookup. Calls that need a token fail with [TokenException] while none is held.
 */
class ApiGateway(
    private val connectedCarApi: ConnectedCarApi,
    private val universalAccountApi: UniversalAccountApi,
    private val uaRegApi: UARegAPI,
    private val environmentConfig: EnvironmentConfig,
    private val breakdownApi: AABreakdownApi
) {

    /** The access token of the signed-in member, set by the sign-in flow; null when signed out. */
    var accessToken: String? = null

    /**
     * Raised only by bearer(), so a subscriber can tell a missing token from an HTTP or network
     * failure by its type.
     */
    class TokenException(message: String) : Exception(message)

    private fun bearer(): Single<String> {
        /**
         * The token is read when a gateway method is called, not when its Single is subscribed. A
         * Single built with no token errors on every subscription, and one built with a token
         * keeps it after accessToken changes.
         */
        val token = accessToken
        /**
         * Null and empty both count as no token; a token "abc" yields "Bearer abc".
         */
        return if (token.isNullOrEmpty()) Single.error(TokenException("No access token"))
        else Single.just("Bearer $token")
    }

    /**
     * Each read asks uaRegApi again; nothing is stored here.
     */
    val passwordValidators: Single<List<PasswordValidatorType>>
        get() = uaRegApi.passwordValidatorTypes

    /**
     * No token: the breakdown lookup takes the body alone.
     */
    fun lookupMembership(request: MembershipLookupBody): Single<IDAndVMembershipDetails> =
        breakdownApi.lookupMembership(request)

    /**
     * No token: the postcode goes to the address lookup as given.
     */
    fun getPostcodeAddresses(postcode: String): Single<List<PostcodeAddressDetails>> =
        connectedCarApi.getAddress(postcode)

    fun getGarages(postcode: String, apiKey: String): Single<List<Garage>> =
        connectedCarApi.getGarages(postcode, null)

    /**
     * The bearer string is the only argument, so the customer is picked by token alone.
     */
    fun getCustomerDetails(context: Context): Single<CustomerDetails> =
        bearer().flatMap { connectedCarApi.getCustomerDetails(it) }

    /**
     * Returns the same kind of Single as getCustomerDetails, under the same token rule.
     */
    fun getCustomerDetails2(context: Context): Single<CustomerDetails> = getCustomerDetails(context)

    /**
     * getRenewals answers with a Maybe, so an empty answer completes with no item. toObservable
     * gives zero or one emission, and a missing token arrives as onError.
     */
    fun getRenewals2(context: Context): Observable<RenewalCustomerDetails> =
        bearer().flatMapMaybe { connectedCarApi.getRenewals(it) }.toObservable()

    /**
     * The vehicle calls pass membership number, token, then registration, in that order.
     */
    fun getBatteryHealth(context: Context, membershipNo: String, vrn: String): Single<BatteryHealth> =
        bearer().flatMap { connectedCarApi.getVehicleHealth(membershipNo, it, vrn) }

    /**
     * The whole fault list arrives as one item.
     */
    fun getVehicleFaults2(context: Context, membershipNo: String, vrn: String): Single<List<SmartFault>> =
        bearer().flatMap { connectedCarApi.getVehicleFaults(membershipNo, it, vrn) }

    /**
     * Same list shape as getVehicleFaults2, but from the warning-light endpoint.
     */
    fun getWarningLights2(context: Context, membershipNo: String, vrn: String): Single<List<SmartFault>> =
        bearer().flatMap { connectedCarApi.getWarningLights(membershipNo, it, vrn) }

    /**
     * One SmartFault from the service-light endpoint, not a list.
     */
    fun getSmartFault(context: Context, membershipNo: String, vrn: String): Single<SmartFault> =
        bearer().flatMap { connectedCarApi.getServiceLight(membershipNo, it, vrn) }

    /**
     * Backed by getVehicleFitment and typed as VehicleGuide.
     */
    fun getVehicleGuide(context: Context, membershipNo: String, vrn: String): Single<VehicleGuide> =
        bearer().flatMap { connectedCarApi.getVehicleFitment(membershipNo, it, vrn) }

    /**
     * Serial number and registration travel together in an AssociateDeviceRequest; the membership
     * number and token go beside it.
     */
    fun activateVehicle2(context: Context, membershipNo: String, serialNumber: String, vrn: String): Single<ActivateResponse> =
        bearer().flatMap { connectedCarApi.activateVehicle(membershipNo, it, AssociateDeviceRequest(serialNumber, vrn)) }

    /** Registers the push token; [isGms] picks the provider that delivers it (Firebase or Huawei). */
    fun registerPushNotifications(context: Context, membershipNo: String?, pushToken: String, isGms: Boolean): Completable =
        bearer().flatMapCompletable {
            // isGms true sends "FCM" and false sends "HMS" as the request's provider value.
            connectedCarApi.registerForPushNotifications(membershipNo, it, PushNotificationRequest(pushToken, if (isGms) "FCM" else "HMS"))
        }

    /**
     * Passes the raw push token, with no request object and no provider value.
     */
    fun unregisterPushNotifications(context: Context, membershipNo: String?, pushToken: String): Completable =
        bearer().flatMapCompletable { connectedCarApi.unregisterForPushNotifications(membershipNo, it, pushToken) }

    /** Registers the token for connected-car alerts when their channel is on, and removes it when off. */
    fun registerSyreRiaToken(context: Context, membershipNo: String?, pushToken: String, channelEnabled: Boolean): Completable =
        if (channelEnabled) registerPushNotifications(context, membershipNo, pushToken, true)
        else unregisterPushNotifications(context, membershipNo, pushToken)

    /**
     * Token first, then address line and postcode as separate arguments.
     */
    fun getMtaAddress(context: Context, addressLine: String, postcode: String): Single<MtaAddressChangeResponse> =
        bearer().flatMap { connectedCarApi.getMTAAddress(it, addressLine, postcode) }

    /**
     * Token first, then the caller's request object unchanged.
     */
    fun updateMtaAddress(context: Context, request: UpdateMtaAddressRequest): Single<UpdateMtaAddressResponse> =
        bearer().flatMap { connectedCarApi.updateMTAAddress(it, request) }

    /**
     * True when the address has an account, so that sign-in asks for its password next (the email
     * step passes it on as the flag that picks the password step, as it does for the stored email).
     */
    fun checkEmail(email: String): Single<Boolean> =
        checkEmailHasAccount(email)

    /** True when an account already exists for the address. */
    fun checkEmailHasAccount(email: String): Single<Boolean> =
        universalAccountApi.validateEmail(ANONYMOUS, ANONYMOUS, ValidateEmailRequest(email))
            .map { it.hasAccount() }

    /** True when the password breaks a rule of the universal account. */
    fun checkPasswordInvalid(password: String, firstName: String, surname: String): Single<Boolean> =
        universalAccountApi.validatePassword(ANONYMOUS, ANONYMOUS, ValidatePasswordRequest(password, firstName, surname))
            .map { it.isInvalid }

    /**
     * Sends ANONYMOUS twice and the literal text "{}" rather than a request object.
     */
    fun getRegistrationToken(): Single<SubmitRegistrationTokenResponse> =
        universalAccountApi.registrationToken(ANONYMOUS, ANONYMOUS, "{}")

    /**
     * A null token is wrapped into the request as is, not rejected.
     */
    fun submitRegistration(input: SubmitRegistrationRequest.Input, token: String?): Single<SubmitRegistrationResponse> =
        universalAccountApi.submitRegistration(ANONYMOUS, ANONYMOUS, SubmitRegistrationRequest(input, token))

    /**
     * Authenticated by the two cookies instead of a bearer token. accessToken is left as it is, so
     * the caller must clear it to stop later token calls.
     */
    fun logOut(context: Context, clientCookie: String, serverCookie: String): Single<LogOutResponse> =
        universalAccountApi.logout(clientCookie, serverCookie)

    /**
     * Passed for both of the first two arguments of every universal-account call except logout.
     */
    private companion object {
        /** The universal account's self-service calls are made without a member's credentials. */
        const val ANONYMOUS = "anonymous"
    }
}
