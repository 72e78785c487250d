// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: why a search failed.
package com.huawei.hms.site.api.model;

public class SearchStatus {
    private final String errorMessage;

    public SearchStatus(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
