/*
 * Runs place autocomplete and place-location lookups against either Google Places or Huawei Site
 * Kit, chosen once at construction. init sets only one of googlePlacesClient and
 * huaweiSearchService, and each public method branches on which one is present. autocomplete
 * blocks its caller: the Google path waits on the Places task for up to 60 seconds, and the Huawei
 * path blocks on a Single that wraps the callback-based suggestion query. Both paths wrap results
 * in PlaceSuggestion, whose placeId can be passed to fetchPlaceDetails to get coordinates through
 * PlaceResultCallback.
 */
package app.maps

import android.content.Context
import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.huawei.hms.site.api.SearchResultListener
import com.huawei.hms.site.api.SearchService
import com.huawei.hms.site.api.model.DetailSearchRequest
import com.huawei.hms.site.api.model.DetailSearchResponse
import com.huawei.hms.site.api.model.QuerySuggestionRequest
import com.huawei.hms.site.api.model.QuerySuggestionResponse
import com.huawei.hms.site.api.model.SearchStatus
import com.huawei.hms.site.api.model.Site
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class PlacesSearchClient(context: Context) {
    /**
     * Tag for the verbose logs written when a Google autocomplete request fails.
     */
    private val TAG = "AcmePlacesClient"
    private var googlePlacesClient: PlacesClient? = null
    private var huaweiSearchService: SearchService? = null

    /**
     * Only a Huawei-only result from PlayServicesChecker selects Site Kit; every other device gets
     * a Places client.
     */
    init {
        if (PlayServicesChecker.isHuaweiOnly(context)) {
            huaweiSearchService = APIManager.getInstance()!!.searchService
        } else {
            googlePlacesClient = Places.createClient(context)
        }
    }

    private fun <T> forwardSuccess(callback: (T) -> Unit, result: T) {
        callback(result)
    }

    private fun forwardFailure(callback: PlaceResultCallback, exception: Exception) {
        callback.onError(exception)
    }

    /**
     * Only LOCATION is requested, so the callback receives coordinates and nothing else. A null
     * Huawei response calls neither onSuccess nor onError.
     */
    fun fetchPlaceDetails(placeId: String, response: PlaceResultCallback) {
        // The two checks are separate ifs rather than if/else. Because init sets just one backend,
        // only one request is sent.
        if (googlePlacesClient != null) {
            val request = FetchPlaceRequest.builder(placeId, listOf(Place.Field.LOCATION)).build()
            val fetchPlaceTask = googlePlacesClient!!.fetchPlace(request)
            val onFetched: (FetchPlaceResponse) -> Unit = { fetchPlaceResponse ->
                response.onSuccess(GeoPoint(fetchPlaceResponse.place.location))
            }
            fetchPlaceTask
                .addOnSuccessListener { result -> forwardSuccess(onFetched, result) }
                .addOnFailureListener { exception -> forwardFailure(response, exception) }
        }
        // On success the site's latitude and longitude are copied into a GeoPoint.
        if (huaweiSearchService != null) {
            val request = DetailSearchRequest()
            request.siteId = placeId
            huaweiSearchService!!.detailSearch(
                request,
                object : SearchResultListener<DetailSearchResponse> {
                    override fun onSearchResult(detailSearchResponse: DetailSearchResponse?) {
                        if (detailSearchResponse != null) {
                            response.onSuccess(
                                GeoPoint(
                                    detailSearchResponse.site.location.lat,
                                    detailSearchResponse.site.location.lng
                                )
                            )
                        }
                    }

                    override fun onSearchError(searchStatus: SearchStatus?) {
                        response.onError(Exception(searchStatus!!.errorMessage))
                    }
                })
        }
    }

    /**
     * Call this off the main thread: Tasks.await throws when used on the main thread, and the
     * Huawei path blocks until the listener answers.
     */
    fun autocomplete(
        constraint: String,
        token: AutocompleteSessionToken?
    ): List<PlaceSuggestion> {
        val googleSuggestions = if (googlePlacesClient != null) {
            autocompleteGoogle(googlePlacesClient!!, token, constraint)
        } else null

        // autocompleteGoogle returns an empty list rather than null on failure. The Huawei path is
        // therefore used only when no Places client exists; a Google timeout, for example, yields
        // an empty list and does not fall back.
        return if (googleSuggestions != null) googleSuggestions
        else if (huaweiSearchService != null) {
            getSuggestionsObservable(constraint).blockingGet()
        } else {
            emptyList<PlaceSuggestion>()
        }
    }

    /**
     * The first point is the south-west corner and the second the north-east corner. As a location
     * bias, the rectangle ranks results inside it higher but does not exclude others. A null token
     * sends the request without a session.
     */
    fun autocompleteGoogle(placesClient: PlacesClient, token: AutocompleteSessionToken?, constraint: String): List<PlaceSuggestion> {
        val bounds = RectangularBounds.newInstance(
            GeoPoint(49.383639, -17.398664).latLng, GeoPoint(59.535304, 8.968523).latLng
        )
        val request = FindAutocompletePredictionsRequest.builder()
            .setLocationBias(bounds)
            .setSessionToken(token)
            .setQuery(constraint)
            .build()
        // Stays empty if any of the three caught exceptions occurs; other exceptions reach the
        // caller.
        var results: List<PlaceSuggestion> = emptyList()
        try {
            val predictions =
                Tasks.await(placesClient.findAutocompletePredictions(request), 60, TimeUnit.SECONDS)
                    .autocompletePredictions
            results = predictions.map { PlaceSuggestion(it) }
        } catch (e: ExecutionException) {
            AppLog.logVerbose(TAG, e.toString())
        } catch (e: TimeoutException) {
            AppLog.logVerbose(TAG, e.toString())
        } catch (e: InterruptedException) {
            AppLog.logVerbose(TAG, e.toString())
            // Restores the interrupt flag that Tasks.await cleared, so the calling thread can
            // still see it.
            Thread.currentThread().interrupt()
        }
        return results
    }

    /**
     * Single.create runs fetchSuggestions on each subscription, so every blockingGet sends a new
     * query.
     */
    fun getSuggestionsObservable(constraint: String): Single<List<PlaceSuggestion>> {
        return Single.create { emitter: SingleEmitter<List<PlaceSuggestion>> ->
            fetchSuggestions(constraint, this, emitter)
        }
    }

    /**
     * Language and country code are fixed, so results do not follow the device locale.
     */
    private fun fetchSuggestions(constraint: String, client: PlacesSearchClient, emitter: SingleEmitter<List<PlaceSuggestion>>) {
        val request = QuerySuggestionRequest()
        request.query = constraint
        request.language = "en"
        request.countryCode = "GB"
        val listener: SearchResultListener<QuerySuggestionResponse> =
            object : SearchResultListener<QuerySuggestionResponse> {
                override fun onSearchResult(querySuggestionResponse: QuerySuggestionResponse?) {
                    // A null response, null sites or an empty list all emit an empty list.
                    // onSearchError does the same, so this Single reports no errors.
                    if (querySuggestionResponse?.sites == null || querySuggestionResponse.sites
                            .isEmpty()
                    ) {
                        emitter.onSuccess(emptyList())
                        return
                    }
                    emitter.onSuccess(querySuggestionResponse.sites.map {
                        PlaceSuggestion(it)
                    })
                }

                override fun onSearchError(status: SearchStatus) {
                    emitter.onSuccess(emptyList())
                }
            }
        client.huaweiSearchService?.querySuggestion(request, listener)
    }

    /**
     * Each constructor sets exactly one source, and the other stays null.
     */
    class PlaceSuggestion {
        private var googlePrediction: AutocompletePrediction? = null
        private var huaweiSite: Site? = null

        constructor(autocompletePrediction: AutocompletePrediction) {
            googlePrediction = autocompletePrediction
        }

        constructor(site: Site) {
            huaweiSite = site
        }

        /**
         * For Google the prediction applies the style to the matched parts of its text. For Huawei
         * the style is ignored and the text is the name plus formatted address, e.g. name "A" and
         * address "B" give "A, B". The result is null only if neither source yields text.
         */
        fun getFullText(characterStyle: CharacterStyle?): SpannableString? {
            return googlePrediction?.getFullText(characterStyle)
                ?: huaweiSite?.let { SpannableString(it.name + ", " + it.formatAddress) }
        }

        /**
         * A Google prediction with a null placeId gives null here, because its huaweiSite is never
         * set.
         */
        val placeId: String?
            get() = if (googlePrediction != null && googlePrediction!!.placeId != null) {
                googlePrediction!!.placeId
            } else if (huaweiSite != null) {
                huaweiSite!!.siteId
            } else {
                null
            }
    }

    /**
     * onSuccess receives coordinates only, never a name or address.
     */
    interface PlaceResultCallback {
        fun onSuccess(location: GeoPoint)
        fun onError(exception: Exception)
    }
}
