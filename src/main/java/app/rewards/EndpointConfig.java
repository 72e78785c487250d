package app.rewards;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.dormevio.utils.TextHelper;

import app.maps.GeoPoint;
import app.model2.RewardGroupInfo;
import app.model2.RewardSiteCopy;
import app.model2.RewardSiteInfo;
import app.model2.RewardsOfferInfo;

public final class EndpointConfig {
    // The field names are the keys of the JSON that Gson writes into widget and screen extras.
    private RewardsOfferInfo vehicle;
    private RewardGroupInfo profile;
    private RewardSiteCopy booking;
    private GeoPoint remoteConfig;

    public final RewardsOfferInfo getOffer() {
        return this.vehicle;
    }

    public final void setOffer(RewardsOfferInfo offer) {
        this.vehicle = offer;
    }

    public final RewardGroupInfo getGroup() {
        return this.profile;
    }

    public final void setGroup(RewardGroupInfo group) {
        this.profile = group;
    }

    public final RewardSiteCopy getSite() {
        return this.booking;
    }

    public final void setSite(RewardSiteCopy site) {
        this.booking = site;
    }

    public final GeoPoint getLocation() {
        return this.remoteConfig;
    }

    public final void setLocation(GeoPoint location) {
        this.remoteConfig = location;
    }

    // Prefers the site's icon path, otherwise the group's pin icon, prefixed with the mobile base URL.
    public final String buildUrl() {
        RewardSiteInfo site = this.booking;
        String url = null;
        if (site != null) {
            if (!TextHelper.isNullOrEmpty(site.getIconUrl())) {
                APIManager api = APIManager.Companion.getInstance();
                // The mobile base URL is prefixed to the path, so base "B/" with icon "img/a.png"
                // gives "B/img/a.png".
                return (api != null ? api.getMobileBaseUrl() : url) + site.getIconUrl();
            }
            // Only reached when the site has no icon path.
            RewardGroupInfo offer = this.profile;
            if (offer != null) {
                if (!TextHelper.isNullOrEmpty(offer.getPinIconUrl())) {
                    APIManager api = APIManager.Companion.getInstance();
                    if (api != null) {
                        url = api.getMobileBaseUrl();
                    }
                    url = url + offer.getPinIconUrl();
                }
                // With a site and a group present, returns the group URL or null without
                // reaching the check below.
                return url;
            }
        }

        // Reached when there is no site, or when the site has no icon and there is no group.
        RewardGroupInfo offer = this.profile;
        if (offer != null && !TextHelper.isNullOrEmpty(offer.getPinIconUrl())) {
            APIManager api = APIManager.Companion.getInstance();
            if (api != null) {
                url = api.getMobileBaseUrl();
            }
            url = url + offer.getPinIconUrl();
        }
        // Null when neither the site nor the group has an icon path.
        return url;
    }
}
