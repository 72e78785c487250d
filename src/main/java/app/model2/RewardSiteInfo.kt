/*
 * Models a reward site as a mutable value holding its identity, address, map coordinates, popup
 * text, links and first linked offer. It can be built empty, copied field for field from another
 * instance (RewardSiteCopy delegates to these constructors), or converted from an imported
 * RewardSite with a caller-supplied sort index, where missing values fall back to defaults.
 * getLocation turns the stored coordinates into a GeoPoint.
 */
package app.model2

import app.maps.GeoPoint
import com.dormevio.android.aalib.retrofit.entities.AALocation
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.Icon
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardSite

open class RewardSiteInfo {
    var siteId: Int = 0
    var sortIndex: Int = 0
    var name: String? = null
    var address: String? = null
    var postcode: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var popupTitle: String? = null
    var popupBody: String? = null
    var telephone: String? = null
    var url: String? = null
    var iconUrl: String? = null
    var bookingUrl: String? = null
    var menuUrl: String? = null
    /**
     * Conversion sets -1 when the site has no offers, while an empty-built instance keeps 0.
     */
    var firstOfferId: Int = 0


    constructor() {

    }

    /**
     * Builds a new GeoPoint on each call from the current coordinates, so a site converted without
     * a position gives 0.0, 0.0.
     */
    fun getLocation(): GeoPoint {
        return GeoPoint(latitude, longitude)
    }

    /**
     * Create RewardSiteInfo as a copy of another site
     * @param site the site to copy data from
     */
    constructor(site: RewardSiteInfo) {
        siteId = site.siteId
        sortIndex = site.sortIndex
        name = site.name
        address = site.address
        postcode = site.postcode
        latitude = site.latitude
        longitude = site.longitude
        popupTitle = site.popupTitle
        popupBody = site.popupBody
        telephone = site.telephone
        url = site.url
        iconUrl = site.iconUrl
        bookingUrl = site.bookingUrl
        menuUrl = site.menuUrl
        firstOfferId = site.firstOfferId
    }

    /**
     * Creates RewardSiteInfo from a given RewardSite instance
     * @param site from which the info will be extracted
     * @param index sort index of the site in its list
     */
    constructor(site: RewardSite, index: Int) {
        siteId = 0
        // rewardSiteId is a nullable Number, so any numeric type is narrowed with toInt, and a
        // null id leaves siteId at 0.
        val rSSiteId: Number? = site.rewardSiteId
        if (rSSiteId != null) {
            siteId = rSSiteId.toInt()
        }
        sortIndex = index
        name = site.name
        address = site.address
        postcode = site.postcode
        val location: AALocation? = site.position
        // Without a position, latitude and longitude stay at 0.0.
        if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
        }
        popupTitle = site.popupTitle
        popupBody = site.popupBody
        telephone = site.telephone
        url = site.url
        val icon: Icon? = site.icon
        // A missing icon or icon URL gives an empty string, not null.
        iconUrl = icon?.url ?: ""
        bookingUrl = site.bookingURL
        menuUrl = site.menuURL
        val offersIds: Array<Int>? = site.offersIds
        // Only the first id is kept, e.g. [12, 7] gives 12, and a null or empty array gives -1.
        firstOfferId = if (offersIds.isNullOrEmpty()) {
            -1
        } else {
            offersIds[0]
        }
    }
}
