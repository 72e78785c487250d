/*
 * Declares the account sign-in, OAuth token, logout, registration and validation calls. Sign-in
 * takes two calls to the same endpoint: the no-argument authenticate returns the full Response so
 * its headers can be read, and the overload sends cookies with the step-one body back to get the
 * step-two result. authorize, accessToken and refreshToken then turn session cookies into an
 * authorization code and tokens. The registration and validation calls authenticate with username
 * and password headers.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.universal.AccessTokenResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.AuthenticateStepOneResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.AuthenticateStepTwoResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.LogOutResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationTokenResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.ValidateEmailRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.ValidateEmailResponse;
import com.dormevio.android.aalib.retrofit.entities.universal.ValidatePasswordRequest;
import com.dormevio.android.aalib.retrofit.entities.universal.ValidatePasswordResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UniversalAccountApi {

    /**
     * Wrapping the body in Response keeps the status and headers, which a bare body type would
     * drop.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/json/authenticate?authIndexType=service&authIndexValue=ldapService&realm=/customers")
    Single<Response<AuthenticateStepOneResponse>> authenticate();

    /**
     * Each list element is sent as its own Cookie header, and the step-one response object is
     * posted back unchanged as the body.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/json/authenticate?authIndexType=service&authIndexValue=ldapService&realm=/customers")
    Single<AuthenticateStepTwoResponse> authenticate(@Header("Cookie") List<String> cookies,
                                                     @Body AuthenticateStepOneResponse authenticateStepOneResponse);

    /**
     * Returns the raw Response<ResponseBody>, leaving status, headers and body to the caller;
     * redirect_uri and nonce are appended after the fixed query values.
     */
    @POST("auth/oauth2/authorize?realm=customers&scope=openid+profile+uid&response_type=code&client_id=YOUR_CLIENT_ID&decision=allow")
    Single<Response<ResponseBody>> authorize(@Header("Cookie") String one, @Header("Cookie") String two, @Query("redirect_uri") String redirectUrl, @Query("nonce") String nonce);

    /**
     * The code goes in the query, not a form body, despite the form content type; OAuth requires
     * the fixed redirect_uri here to match the one sent to authorize.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("auth/oauth2/access_token?realm=customers&grant_type=authorization_code&response_type=token&redirect_uri=dormevio%3A%2F%2Flogin")
    Single<AccessTokenResponse> accessToken(@Header("Authorization") String basicAuth, @Query("code") String code);

    /**
     * Exchanges a refresh token, passed as a query parameter, for a new AccessTokenResponse under
     * the same Authorization header scheme as accessToken.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("auth/oauth2/access_token?realm=customers&grant_type=refresh_token")
    Single<AccessTokenResponse> refreshToken(@Header("Authorization") String basicAuth,
                                             @Query("refresh_token") String refreshToken);

    /**
     * The second argument goes in an oidc_id_token header rather than a cookie, and the result has
     * the same type as the second authenticate step.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/json/authenticate?realm=customers&authIndexType=service&authIndexValue=oidc-chain")
    Single<AuthenticateStepTwoResponse> getSessionToken(@Header("Cookie") String one, @Header("oidc_id_token") String two);

    /**
     * Both cookies are sent as separate Cookie headers, in parameter order.
     */
    @POST("auth/json/sessions/?_action=logout")
    Single<LogOutResponse> logout(@Header("Cookie") String one, @Header("Cookie") String two);

    /**
     * Shares its endpoint with submitRegistration but posts a raw String body and decodes a token
     * response instead.
     */
    @Headers("Content-Type: application/json")
    @POST("openidm/selfservice/registration?_action=submitRequirements")
    Single<SubmitRegistrationTokenResponse> registrationToken(@Header("X-OpenIDM-Username") String one, @Header("X-OpenIDM-Password") String two, @Body String submitRegistrationRequest);

    @Headers("Content-Type: application/json")
    @POST("openidm/selfservice/registration?_action=submitRequirements")
    Single<SubmitRegistrationResponse> submitRegistration(@Header("X-OpenIDM-Username") String one, @Header("X-OpenIDM-Password") String two, @Body SubmitRegistrationRequest body);

    /**
     * validateEmail and validatePassword hit the same validateObject endpoint and differ only in
     * request and response types.
     */
    @Headers("Content-Type: application/json")
    @POST("openidm/policy/managed/user/-?_action=validateObject")
    Single<ValidateEmailResponse> validateEmail(@Header("X-OpenIDM-Username") String one, @Header("X-OpenIDM-Password") String two, @Body ValidateEmailRequest validateEmailRequest);

    @Headers("Content-Type: application/json")
    @POST("openidm/policy/managed/user/-?_action=validateObject")
    Single<ValidatePasswordResponse> validatePassword(@Header("X-OpenIDM-Username") String one, @Header("X-OpenIDM-Password") String two, @Body ValidatePasswordRequest body);
}
