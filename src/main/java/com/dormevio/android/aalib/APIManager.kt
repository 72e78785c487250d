/*
 * Builds and holds the HTTP and GraphQL clients for every backend the library talks to, as one
 * process-wide instance made through initialize. Construction runs in declaration order. A shared
 * OkHttp builder gets one network interceptor and produces httpClient. The environment number then
 * picks a host in each URL getter, and init turns those hosts plus a chosen Gson setup into
 * Retrofit service proxies and an Apollo client. All services share httpClient, so its timeouts
 * and interceptor apply to every call, and the nested ApiKeyInterceptor reads the current
 * singleton at request time.
 */
package com.dormevio.android.aalib

import android.content.Context
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.apollographql.apollo3.network.okHttpClient
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.huawei.hms.site.api.SearchService
import com.huawei.hms.site.api.SearchServiceFactory
import com.dormevio.android.aalib.retrofit.apitypes.AABreakdownApi
import com.dormevio.android.aalib.retrofit.apitypes.AAMobileApi
import com.dormevio.android.aalib.retrofit.apitypes.AAWebApi
import com.dormevio.android.aalib.retrofit.apitypes.AAWebDirectionsApi
import com.dormevio.android.aalib.retrofit.apitypes.ConnectedCarApi
import com.dormevio.android.aalib.retrofit.apitypes.GoogleApi
import com.dormevio.android.aalib.retrofit.apitypes.ParkopediaApi
import com.dormevio.android.aalib.retrofit.apitypes.PegaApi
import com.dormevio.android.aalib.retrofit.apitypes.UARegAPI
import com.dormevio.android.aalib.retrofit.apitypes.UniversalAccountApi
import com.dormevio.android.aalib.retrofit.deserializers.APIInfoResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.BreakdownConfigResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.BreakdownStatusResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.CreateBreakdownTaskResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.CustomerDetailsDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.ExperianInfoDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.FuelSearchResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.MembershipDetailsResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.RenewalCustomerDetailsDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.RewardGroupListDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.RewardSiteForGroupListDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.RewardSitesByListDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.RewardsQRDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.TrafficDataDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.UpgradeAvailableDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.ValidateMembershipsResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.VehicleFaultsDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.VehicleFindResultDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.VehicleInfoListDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.WarningLightManufacturerResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.WarningLightsResponseDeserializer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.RenewalCustomerDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.aalib.retrofit.entities.mobile.APIInfoResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData
import com.dormevio.android.aalib.retrofit.entities.mobile.ValidMembershipResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroupResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsSitesResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.ExperianInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindResult
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse
import com.dormevio.android.aalib.retrofit.serializers.SyncVehiclesRequestSerializer
import config.EnvironmentConfig
import logging.ApiLogger
import logging.LoggingInterceptorBuilder
import java.net.URLEncoder
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Takes its environment number, logging flag, keys and URL adjustment from environmentConfig, and
 * every URL built here passes through environmentConfig.baseUrl.
 */
class APIManager(val environmentConfig: EnvironmentConfig) {

    /**
     * Read by isDebugEnabled and handed to ApiLogger; no code in this class assigns it after this
     * initializer.
     */
    private var debugEnabled = false
    /**
     * Stays null until initialize creates it, and is never created when the config is in test
     * mode.
     */
    var searchService: SearchService? = null
    /**
     * Called once, while httpClient is initialized, and adds either the logging interceptor or
     * Stetho's to the shared clientBuilder, never both. Because it runs during property
     * initialization, clientBuilder must be declared above httpClient, or it would still be null
     * here.
     */
    private fun createHttpClient(isLoggingEnabled: Boolean): OkHttpClient {
        return if (isLoggingEnabled) {
            val httpLoggingInterceptor = LoggingInterceptorBuilder().setLogger(ApiLogger(debugEnabled)).build()
            clientBuilder
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build()
        } else {
            clientBuilder
                .addNetworkInterceptor(StethoInterceptor())
                .build()
        }
    }

    /**
     * Shared by createHttpClient and createTrustAllClient, so interceptors and TLS settings pile
     * up on this one builder, while clients already built keep their own copy. Redirects are not
     * followed, so 3xx responses reach the Retrofit callers as they are. Connects and reads may
     * take up to a minute, but a request body must be written within 15 seconds.
     */
    private val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        .followRedirects(false)
        .connectTimeout(
            1,
            TimeUnit.MINUTES
        )
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(
            15,
            TimeUnit.SECONDS
        )

    // 0 selects the production environment, other values select test environments
    private var environmentType: Int = environmentConfig.environment

    /**
     * The single client behind every Retrofit service and the Apollo client, so one interceptor
     * choice covers all traffic.
     */
    private val httpClient: OkHttpClient = createHttpClient(environmentConfig.isLoggingEnabled)


    /**
     * Only handed on to ApiGateway; nothing else here exposes it.
     */
    private val uaRegApi: UARegAPI
    var universalAccountApi: UniversalAccountApi
        private set
    var aaMobileApi: AAMobileApi
        private set
    /**
     * Reaches callers only through apiGateway.
     */
    private val connectedCarApi: ConnectedCarApi
    val breakdownApi: AABreakdownApi
    private val pegaApi: PegaApi
    var parkopediaApi: ParkopediaApi
        private set
    var googleApi: GoogleApi
        private set
    val aaWebApi: AAWebApi
    var aaWebDirectionsApi: AAWebDirectionsApi
    val apiGateway: ApiGateway
    var sitecoreClient: ApolloMapper
        private set
    /**
     * Read-only view of environmentType, compared by initialize against a new config's
     * environment.
     */
    val environment: Int
        get() = environmentType

    /**
     * The URL getters read environmentType, which is already set because property initializers run
     * in declaration order before this block. The first four services each get a fresh
     * gsonBuilder(), so all of them carry the custom adapters.
     */
    init {
        uaRegApi = createRetrofit(
            wwwBaseUrl,
            httpClient, gsonBuilder()
        ).create(UARegAPI::class.java)

        universalAccountApi = createRetrofit(
            authBaseUrl,
            httpClient,
            gsonBuilder()
        ).create(UniversalAccountApi::class.java)

        aaMobileApi = createRetrofit(
            mobileBaseUrl,
            httpClient,
            gsonBuilder()
        ).create(AAMobileApi::class.java)

        connectedCarApi = createRetrofit(
            connectedCarBaseUrl,
            httpClient,
            gsonBuilder()
        ).create(ConnectedCarApi::class.java)

        // A lenient Gson with none of the custom adapters, shared by the next four services, so
        // for breakdownApi types such as BreakdownStatusResponse go through Gson's default
        // mapping.
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()

        breakdownApi = createRetrofit(
            wwwBaseUrl,
            httpClient, gsonBuilder
        ).create(AABreakdownApi::class.java)

        pegaApi = createRetrofit(
            emailBaseUrl,
            httpClient, gsonBuilder
        ).create(PegaApi::class.java)

        // Third-party hosts are fixed strings, yet they still pass through
        // environmentConfig.baseUrl in createRetrofit.
        parkopediaApi = createRetrofit(
            "https://api.parkopedia.co.uk/",
            httpClient, gsonBuilder
        ).create(ParkopediaApi::class.java)

        googleApi = createRetrofit(
            "https://maps.googleapis.com/maps/api/",
            httpClient, gsonBuilder
        ).create(GoogleApi::class.java)

        // web APIs use their own deserializers
        val gsonWebBuilder = GsonBuilder()

        // Only these two adapters apply to aaWebApi and aaWebDirectionsApi.
        gsonWebBuilder.registerTypeAdapter(
            WarningLightManufacturerResponse::class.java,
            WarningLightManufacturerResponseDeserializer()
        )
        gsonWebBuilder.registerTypeAdapter(
            WarningLightsResponse::class.java,
            WarningLightsResponseDeserializer()
        )

        aaWebApi = createRetrofit(
            wwwBaseUrl,
            httpClient, gsonWebBuilder
        ).create(AAWebApi::class.java)

        // Uses the connected-car host, not the www host, but with the web Gson setup.
        aaWebDirectionsApi = createRetrofit(
            connectedCarBaseUrl,
            httpClient, gsonWebBuilder
        ).create(AAWebDirectionsApi::class.java)

        // Built after the services because it needs four of the proxies created above.
        apiGateway =
            ApiGateway(connectedCarApi, universalAccountApi, uaRegApi, environmentConfig, breakdownApi)

        // Shares httpClient, so GraphQL traffic goes through the same interceptor and timeouts as
        // the REST services.
        val apolloClient = createGraphClient(sitecoreUrl, httpClient)
        sitecoreClient = ApolloMapper(apolloClient)
    }

    private fun createRetrofit(
        baseUrl: String,
        httpClient: OkHttpClient,
        gson: GsonBuilder
    ): Retrofit {
        // Retrofit asks converter factories in the order added: scalars takes String and primitive
        // bodies first, and Gson converts everything else. Each call makes its own Gson instance
        // from the builder it is given. RxJava3CallAdapterFactory lets service methods return
        // RxJava types. URLs from the getters pass through environmentConfig.baseUrl a second time
        // here.
        return Retrofit.Builder()
            .baseUrl(environmentConfig.baseUrl(baseUrl))
            .client(httpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson.create()))
            .build()
    }


    /**
     * Builds a client that accepts any certificate and host name, with Stetho network inspection.
     */
    fun createTrustAllClient(): OkHttpClient {
        try {
            val trustAllCerts = arrayOf<TrustManager>(TrustAllCertificatesManager())
            // Null key managers mean no client certificate is offered, and the given trust manager
            // array replaces the platform's certificate checks.
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            // Built from the shared clientBuilder, so the result also carries the interceptor
            // createHttpClient added, plus a second Stetho interceptor added here.
            return clientBuilder
                .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                .hostnameVerifier { s, sslSession -> verifyHostname(s, sslSession) }
                .addNetworkInterceptor(StethoInterceptor())
                .build()
        } catch (e: Exception) {
            // Any failure from SSLContext.getInstance or init, such as a missing protocol or a
            // KeyManagementException, leaves as an unchecked RuntimeException wrapping the cause.
            throw RuntimeException(e)
        }
    }

    /**
     * Returns true for every host name and session, so the hostnameVerifier never rejects a
     * connection.
     */
    private fun verifyHostname(s: String, sslSession: SSLSession): Boolean {
        return true
    }


    /**
     * Adds the CMS API key header to every GraphQL request.
     */
    class ApiKeyInterceptor : HttpInterceptor {
        /**
         * Declared without inner, so it cannot see the enclosing APIManager and reads the
         * singleton through getInstance on every request. If initialize has not run or cmsPassword
         * is null, the fixed fallback value is sent. The request is rebuilt with the header
         * appended and is otherwise passed on unchanged.
         */
        override suspend fun intercept(
            request: HttpRequest,
            chain: HttpInterceptorChain
        ): HttpResponse {
            val newUrl = request.newBuilder()
                .addHeader("sc_apikey",
                    getInstance()?.environmentConfig?.cmsPassword?: "abcd1234")
                .build()
            return chain.proceed(newUrl)
        }
    }

    private fun createGraphClient(apiUrl: String, httpClient: OkHttpClient): ApolloClient {
        // The key header comes from ApiKeyInterceptor, which reads the singleton's
        // environmentConfig, not necessarily this instance's.
        return ApolloClient.Builder().serverUrl(environmentConfig.baseUrl(apiUrl))
            .okHttpClient(httpClient)
            .addHttpInterceptor(ApiKeyInterceptor())
            .build()
    }


    /**
     * Falls back to a fixed string when hmsKey is null; initialize URL-encodes it before handing
     * it to SearchServiceFactory.
     */
    val apiKey: String
        get() = environmentConfig.hmsKey ?: "abcd1234"

    val isDebugEnabled: Boolean
        get() = debugEnabled

    val mobileBaseUrl: String
        get() {
            // Each URL getter maps environmentType with its own set of numbers. Here 1, 2 and 0
            // have their own hosts, and anything else, including 3, takes the else branch.
            return environmentConfig.baseUrl(when (environmentType) {
                1 -> {
                    "https://wss-int.roadside.example/mobile/"
                }

                2 -> {
                    "https://wss-uat.roadside.example/mobile/"
                }

                0 -> {
                    "https://wss.roadside.example/mobile/"
                }

                else -> {
                    "https://wss-qa.roadside.example/mobile/"
                }
            })
        }

    val accidentAssistClaimUrl: String
        get() {
            return environmentConfig.baseUrl("https://www.roadside.example/breakdown-cover/accident-assist/claim")
        }

    val connectedCarBaseUrl: String
        get() {
            // Unlike mobileBaseUrl, this lists 3 and not 1, so environment 1 gets its own mobile
            // host but the else host here.
            return environmentConfig.baseUrl(when (environmentType) {
                3 -> {
                    "https://api.dev.roadside-digital.example/"
                }

                2 -> {
                    "https://api.pre.roadside-digital.example/"
                }

                0 -> {
                    "https://api.digital.roadside.example/"
                }

                else -> {
                    "https://api.uat.roadside-digital.example/"
                }
            })
        }

    val sitecoreUrl: String
        get() {
            // Same branch numbers as connectedCarBaseUrl. The result becomes the Apollo server URL
            // in init.
            return environmentConfig.baseUrl(when (environmentType) {
                3 -> {
                    "https://www-dev.roadside-digital.example/sitecore/api/graph/items/master"
                }

                2 -> {
                    "https://www-pre.roadside-digital.example/sitecore/api/graph/items/master"
                }

                0 -> {
                    "https://www.roadside.example/sitecore/api/graph/items/master"
                }

                else -> {
                    "https://www-uat.roadside-digital.example/sitecore/api/graph/items/master"
                }
            })
        }

    val wwwBaseUrl: String
        get() {
            // Backs uaRegApi, breakdownApi and aaWebApi, so environment 2, for example, sends all
            // three to the second branch's host.
            return environmentConfig.baseUrl(when (environmentType) {
                3 -> {
                    "https://www-dev.roadside-digital.example/"
                }

                2 -> {
                    "https://www-pre.roadside-digital.example/"
                }

                0 -> {
                    "https://www.roadside.example/"
                }

                else -> {
                    "https://www-uat.roadside-digital.example/"
                }
            })
        }

    val emailBaseUrl: String
        get() {
            // Environments 1 and 2 resolve to the same host, while 3 and any other unlisted number
            // take the else branch.
            return environmentConfig.baseUrl(when (environmentType) {
                1 -> {
                    "https://riopreprod.roadside-internal.example:8483/"
                }

                2 -> {
                    "https://riopreprod.roadside-internal.example:8483/"
                }

                0 -> {
                    "https://email.roadside.example/"
                }

                else -> {
                    "https://rh0228v.roadside-internal.example:8483/"
                }
            })
        }

    val authBaseUrl: String
        get() {
            // Only 3 and 0 are listed, so 1, 2 and any other number share the else host.
            return environmentConfig.baseUrl(when (environmentType) {
                3 -> {
                    "https://qa-auth.roadside-digital.example/"
                }

                0 -> {
                    "https://auth.roadside.example/"
                }

                else -> {
                    "https://prpauth.roadside.example/"
                }
            })
        }

    // List types are registered as Retrofit sees them (List<X>): a Kotlin TypeToken<List<X>> would
    // stand for List<? extends X> and never match.
    fun gsonBuilder(): GsonBuilder {
        // Returns a new builder on every call, so services never share a mutable Gson
        // configuration. Registration matches the exact Type, so a subclass or a differently
        // parameterized list falls back to Gson's default handling.
        return GsonBuilder()
            .apply {

                // RewardGroupResponse is not generic, so this anonymous TypeToken yields the same
                // Type as RewardGroupResponse::class.java.
                registerTypeAdapter(
                    object : TypeToken<RewardGroupResponse>() {}.type,
                    RewardGroupListDeserializer()
                )
                registerTypeAdapter(
                    TypeToken.getParameterized(List::class.java, RewardSite::class.java).type,
                    RewardSiteForGroupListDeserializer()
                )

                registerTypeAdapter(
                    TypeToken.getParameterized(List::class.java, RewardsSitesResponse::class.java).type,
                    RewardSitesByListDeserializer()
                )

                registerTypeAdapter(
                    RewardsQRResponse::class.java,
                    RewardsQRDeserializer()
                )

                registerTypeAdapter(
                    VehicleFindResult::class.java,
                    VehicleFindResultDeserializer()
                )

                registerTypeAdapter(
                    ExperianInfo::class.java,
                    ExperianInfoDeserializer()
                )

                registerTypeAdapter(
                    TypeToken.getParameterized(List::class.java, VehicleInfo::class.java).type,
                    VehicleInfoListDeserializer()
                )

                // A serializer rather than a deserializer, so it shapes SyncVehiclesRequest bodies
                // sent out, not responses.
                registerTypeAdapter(
                    SyncVehiclesRequest::class.java,
                    SyncVehiclesRequestSerializer()
                )

                registerTypeAdapter(
                    BreakdownStatusResponse::class.java,
                    BreakdownStatusResponseDeserializer()
                )

                registerTypeAdapter(
                    MembershipDetailsResponse::class.java,
                    MembershipDetailsResponseDeserializer()
                )

                registerTypeAdapter(
                    CreateBreakdownTaskResponse::class.java,
                    CreateBreakdownTaskResponseDeserializer()
                )

                registerTypeAdapter(
                    BreakdownConfigResponse::class.java,
                    BreakdownConfigResponseDeserializer()
                )

                registerTypeAdapter(
                    TrafficData::class.java,
                    TrafficDataDeserializer()
                )

                registerTypeAdapter(
                    FuelSearchResponse::class.java,
                    FuelSearchResponseDeserializer()
                )

                registerTypeAdapter(
                    TypeToken.getParameterized(List::class.java, APIInfoResponse::class.java).type,
                    APIInfoResponseDeserializer()
                )

                registerTypeAdapter(
                    UpgradeAvailableResponse::class.java,
                    UpgradeAvailableDeserializer()
                )

                registerTypeAdapter(
                    ValidMembershipResponse::class.java,
                    ValidateMembershipsResponseDeserializer()
                )

                registerTypeAdapter(
                    CustomerDetails::class.java,
                    CustomerDetailsDeserializer()
                )

                registerTypeAdapter(
                    RenewalCustomerDetails::class.java,
                    RenewalCustomerDetailsDeserializer()
                )

                registerTypeAdapter(
                    TypeToken.getParameterized(List::class.java, SmartFault::class.java).type,
                    VehicleFaultsDeserializer()
                )
            }
    }


    /**
     * This and the accessors below return the proxies created once in init; no call builds a new
     * one.
     */
    fun getParkopediaApiAccessor(): ParkopediaApi {
        return parkopediaApi
    }

    fun getGoogleApiAccessor(): GoogleApi {
        return googleApi
    }

    fun getAaWebApiAccessor(): AAWebApi {
        return aaWebApi
    }

    fun getAaWebDirectionsApiAccessor(): AAWebDirectionsApi {
        return aaWebDirectionsApi
    }

    val universalAccountApiAccessor: UniversalAccountApi
        get() {
            return universalAccountApi
        }

    fun getAaMobileApiAccessor(): AAMobileApi {
        return aaMobileApi
    }

    fun getBreakdownApiAccessor(): AABreakdownApi {
        return breakdownApi
    }

    /**
     * Both check methods return without throwing, which is how an X509TrustManager accepts a
     * chain. The empty issuer list advertises no certificate authority.
     */
    private class TrustAllCertificatesManager : X509TrustManager {
        override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {
            // ignored
        }

        override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {
            // ignored
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    companion object {

        /**
         * Holds the process-wide instance, replaced by initialize or setInstance and never
         * cleared.
         */
        private var instance: APIManager? = null


        /**
         * Returns the singleton [APIManager], or null if it has not been created with [initialize].
         */
        fun getInstance(): APIManager? {
            return instance
        }

        /**
         * Creates the [APIManager] singleton, or returns the existing one when its debug flag and
         * environment match [environmentConfig].
         */
        fun initialize(
            context: Context,
            environmentConfig: EnvironmentConfig
        ): APIManager {
            // Rebuilds when there is no instance, when the stored debug flag differs from
            // environmentConfig.isEnabled, or when the environment number differs. Otherwise the
            // existing instance returns untouched, and settings such as keys or logging are not
            // compared. Example: an instance for environment 2 followed by a call with environment
            // 3 builds a new instance and replaces the old one.
            if (getInstance() == null || getInstance()!!.isDebugEnabled != environmentConfig.isEnabled || getInstance()!!.environment != environmentConfig.environment) {
                if (!environmentConfig.isEnabled) {
                    // Stetho is set up before the instance is built, and only when the config is
                    // not enabled.
                    Stetho.initializeWithDefaults(context)
                }
                setInstance(APIManager(environmentConfig))
                // Acts on the instance just stored; in test mode its searchService stays null.
                if (!environmentConfig.isTestMode && getInstance() != null) {
                    getInstance()!!.searchService =
                        SearchServiceFactory.create(
                            context,
                            URLEncoder.encode(
                                getInstance()!!.apiKey,
                                "UTF-8"
                            )
                        )
                }
            }
            // Non-null here, because either the check found an instance or setInstance just stored
            // one.
            return getInstance()!!
        }

        /**
         * Replaces the singleton without any checks; the old instance and its clients stay alive
         * for anyone still holding them.
         */
        fun setInstance(instance: APIManager) {
            this.instance = instance
        }

    }

}
