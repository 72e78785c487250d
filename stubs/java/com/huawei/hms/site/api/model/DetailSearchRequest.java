// Stand-in for Huawei HMS Site Kit (com.huawei.hms:site), which no registry serves: asks for one site's details.
package com.huawei.hms.site.api.model;

public class DetailSearchRequest {
    private String siteId;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
