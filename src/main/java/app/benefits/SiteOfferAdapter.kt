/*
 * Lists site offers, each with its address, postcode and distance in miles from one fixed user
 * location, and outlines the row whose siteId equals selectedId. filteredOffers starts as the full
 * list. filter swaps it for the entries whose address contains the query text, ignoring case, or
 * back to the full list when the query is empty. Row clicks go to the host context when it
 * implements View.OnClickListener, with the ListEntry as the row's tag.
 */
package app.benefits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SiteRowBinding
import app.maps.GeoPoint
import app.model2.RewardSiteInfo as Site
import app.rewards.ListEntry
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import java.util.Locale

class SiteOfferAdapter(
    private val allOffers: List<ListEntry>,
    private val userLocation: GeoPoint,
    private val selectedId: Int
) :
    RecyclerView.Adapter<SiteOfferAdapter.SiteOfferViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this, so after filter the visible rows come only from
     * the current selection.
     */
    private var filteredOffers = allOffers

    override fun onBindViewHolder(holder: SiteOfferViewHolder, position: Int) {
        holder.bind(filteredOffers[position], selectedId, userLocation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteOfferViewHolder {
        return SiteOfferViewHolder(SiteRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return filteredOffers.size
    }

    /**
     * filteredList is assigned before the loop fills it, which works because both names refer to
     * the same list. Both sides are lowercased with Locale.UK, so "High" matches "12 high street".
     * Every entry needs a non-null item and address.
     */
    fun filter(filter: String) {
        if (TextHelper.isNullOrEmpty(filter)) {
            filteredOffers = allOffers
            return
        }
        val filteredList: MutableList<ListEntry> = java.util.ArrayList()
        filteredOffers = filteredList
        for (entry: ListEntry in allOffers) {
            val site: Site = entry.item!!
            if (site.address!!.lowercase(Locale.UK)
                    .contains(filter.lowercase(Locale.UK))
            ) {
                filteredList.add(entry)
            }
        }
    }

    class SiteOfferViewHolder(binding: SiteRowBinding) : RecyclerView.ViewHolder(binding.root) {
        private val addressView: TextView = binding.address
        private val addressSiteView: TextView = binding.addressSite

        /**
         * currentPosition is the adapter's fixed user location, so distances do not change until
         * the adapter is recreated.
         */
        fun bind(siteOffer: ListEntry, selectedId: Int, currentPosition: GeoPoint) {
            val listItem: Site = siteOffer.item!!
            val siteLocation = GeoPoint(listItem.latitude, listItem.longitude)
            val distance: Float = LocationHelper.distanceBetween(siteLocation, currentPosition)
            addressSiteView.text = listItem.name
            // The pattern is a literal backslash-n followed by a space, so that text becomes a
            // real line break. The postcode is then added in upper case on a new line, followed by
            // " - " and the distance in miles.
            addressView.text = StringBuilder(listItem.address!!.replace("\\n ", "\n"))
                .append("\n")
                .append(
                    listItem.postcode!!.uppercase(Locale.UK)
                )
                .append(" - ")
                .append(
                    String.format(
                        addressView.context.getString(R.string.miles),
                        CommonUtils.convertDistance(
                            distance.toDouble(),
                            CommonUtils.DistanceUnit.METRE,
                            CommonUtils.DistanceUnit.MILE
                        )
                    )
                )
                .toString()
            // The click target is the address view's parent, and it carries the ListEntry as its
            // tag so the host can tell which site was tapped.
            if (addressView.context is View.OnClickListener) {
                (addressView.parent as ViewGroup).setOnClickListener(addressView.context as View.OnClickListener)
                (addressView.parent as ViewGroup).tag = siteOffer
            }
            // Both branches set a background, so a recycled row never keeps the selected outline
            // from an earlier site.
            if (selectedId == listItem.siteId) {
                (addressView.parent as View).setBackgroundResource(R.drawable.benefits_row_outline_selected)
            } else {
                (addressView.parent as View).setBackgroundResource(R.drawable.benefits_row_outline)
            }
        }
    }
}
