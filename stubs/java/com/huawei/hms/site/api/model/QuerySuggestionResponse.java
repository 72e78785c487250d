// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: the places matching typed text.
package com.huawei.hms.site.api.model;

import java.util.List;

public class QuerySuggestionResponse {
    private final List<Site> sites;

    public QuerySuggestionResponse(List<Site> sites) {
        this.sites = sites;
    }

    public List<Site> getSites() {
        return sites;
    }
}
