// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: one site's details.
package com.huawei.hms.site.api.model;

public class DetailSearchResponse {
    private final Site site;

    public DetailSearchResponse(Site site) {
        this.site = site;
    }

    public Site getSite() {
        return site;
    }
}
