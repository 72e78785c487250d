// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: place search.
package com.huawei.hms.site.api;

import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.QuerySuggestionRequest;
import com.huawei.hms.site.api.model.QuerySuggestionResponse;

public interface SearchService {
    void detailSearch(DetailSearchRequest request, SearchResultListener<DetailSearchResponse> listener);

    void querySuggestion(QuerySuggestionRequest request, SearchResultListener<QuerySuggestionResponse> listener);
}
