// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: asks for places matching typed text.
package com.huawei.hms.site.api.model;

public class QuerySuggestionRequest {
    private String query;
    private String language;
    private String countryCode;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
