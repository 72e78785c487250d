// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves. The search
// is handed on to the Google Places client that the app's Google path uses; while Places is not
// initialised there is nothing to search, and every search finds nothing.
package com.huawei.hms.site.api;

import android.content.Context;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.huawei.hms.site.api.model.Coordinate;
import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.QuerySuggestionRequest;
import com.huawei.hms.site.api.model.QuerySuggestionResponse;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.Site;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SearchServiceFactory {
    private SearchServiceFactory() {
    }

    public static SearchService create(Context context, String apiKey) {
        Context appContext = context.getApplicationContext();
        return new SearchService() {
            @Override
            public void detailSearch(DetailSearchRequest request,
                                     SearchResultListener<DetailSearchResponse> listener) {
                if (!Places.isInitialized()) {
                    listener.onSearchResult(null);
                    return;
                }
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME,
                        Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION);
                Places.createClient(appContext)
                        .fetchPlace(FetchPlaceRequest.newInstance(request.getSiteId(), fields))
                        .addOnSuccessListener(response -> {
                            Place place = response.getPlace();
                            Coordinate location = place.getLocation() == null ? null
                                    : new Coordinate(place.getLocation().latitude, place.getLocation().longitude);
                            listener.onSearchResult(new DetailSearchResponse(new Site(place.getId(),
                                    place.getDisplayName(), place.getFormattedAddress(), location)));
                        })
                        .addOnFailureListener(e -> listener.onSearchError(new SearchStatus(e.getMessage())));
            }

            @Override
            public void querySuggestion(QuerySuggestionRequest request,
                                        SearchResultListener<QuerySuggestionResponse> listener) {
                if (!Places.isInitialized()) {
                    listener.onSearchResult(new QuerySuggestionResponse(Collections.emptyList()));
                    return;
                }
                FindAutocompletePredictionsRequest.Builder builder =
                        FindAutocompletePredictionsRequest.builder().setQuery(request.getQuery());
                if (request.getCountryCode() != null) {
                    builder.setCountries(request.getCountryCode());
                }
                Places.createClient(appContext)
                        .findAutocompletePredictions(builder.build())
                        .addOnSuccessListener(response -> {
                            List<Site> sites = new ArrayList<>();
                            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                sites.add(new Site(prediction.getPlaceId(),
                                        prediction.getPrimaryText(null).toString(),
                                        prediction.getSecondaryText(null).toString(), null));
                            }
                            listener.onSearchResult(new QuerySuggestionResponse(sites));
                        })
                        .addOnFailureListener(e -> listener.onSearchError(new SearchStatus(e.getMessage())));
            }
        };
    }
}
