/*
 * Shows benefit cards in a RecyclerView: the list diffing works out row changes, and each holder
 * fills in its logo, background, offer badge, membership label, distance and favourite icon from
 * one EndpointConfig. Colours, strings and the Glide request manager are resolved once in init and
 * shared by every holder. A click records the row position in selectedPosition and passes the item
 * to the host context. A later setItemFavorite call uses that position to flip the item's
 * favourite flag and then clears it, so the two calls must happen in that order.
 */
package app.benefits

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BenefitsOverviewCardBinding
import app.maps.GeoPoint
import app.rewards.EndpointConfig
import com.bumptech.glide.RequestManager
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsDiffCallback
import com.dormevio.android.dormevio.ui.benefits.BenefitsSelectionListener
import com.dormevio.android.dormevio.utils.CommonUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import tracing.ClickTracer

/**
 * In card mode each card gets outer margins. The optional clickListener is passed unchanged to the
 * host's onBenefitSelected.
 */
class BenefitsAdapter constructor(
    context: Context,
    private val cardMode: Boolean,
    var clickListener: BenefitsCategory? = null,
) : androidx.recyclerview.widget.ListAdapter<EndpointConfig, BenefitsAdapter.BenefitViewHolder>(
    BenefitsDiffCallback()
) {
    /**
     * Copied from cardMode each time a holder is created and read only in onCreateViewHolder.
     */
    private var applyMargins = false
    private val silverColor: Int
    private val goldColor: Int
    private val yellowColor: Int
    private val midnightBlackColor: Int

    private val requestManager: RequestManager
    /**
     * Set to -1 when no row is selected; handleClick sets it and setItemFavorite resets it.
     */
    private var selectedPosition = -1
    private val goldMemberText: String
    private val silverMemberText: String
    private val specialOfferText: String
    private val milesText: String

    /**
     * Reassigned on every onCreateViewHolder, so it holds the most recently inflated card; each
     * holder keeps its own binding.
     */
    lateinit var binding: BenefitsOverviewCardBinding

    /**
     * Colours and label strings are looked up once here, so binding a row does no resource
     * lookups.
     */
    init {
        this.silverColor = ContextCompat.getColor(context, R.color.silver)
        this.goldColor = ContextCompat.getColor(context, R.color.gold)
        this.yellowColor = ContextCompat.getColor(context, R.color.primary_yellow)
        this.midnightBlackColor = ContextCompat.getColor(context, R.color.primary_midnight_black)
        goldMemberText = context.getString(R.string.gold_member)
        silverMemberText = context.getString(R.string.silver_member)
        specialOfferText = context.getString(R.string.special_offer)
        milesText = context.getString(R.string.miles)
        requestManager = GlideRequestManagers.getRequestManager(context)
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * With no payloads, the base class routes to the two-argument onBindViewHolder. Otherwise a
     * full bind runs once for each non-null payload, so two payloads bind the same row twice.
     */
    override fun onBindViewHolder(
        holder: BenefitViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                if (payload != null) {
                    val itemToBind: EndpointConfig? = getItem(position)
                    holder.bind(itemToBind!!)
                }
            }
        }
    }

    /**
     * Card mode sets a MATCH_PARENT by WRAP_CONTENT LinearLayout.LayoutParams on the root card,
     * with 16dp left and right and 8dp top and bottom.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        applyMargins = cardMode
        val inflater = LayoutInflater.from(parent.context)

        binding = BenefitsOverviewCardBinding.inflate(inflater, parent, false)

        // In card mode the card root gets its outer margins here.
        if (applyMargins) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            val lateralMargin = UiHelper.dpToPx(parent.context, 16f)
            val verticalMargin = UiHelper.dpToPx(parent.context, 8f)

            layoutParams.setMargins(lateralMargin, verticalMargin, lateralMargin, verticalMargin)

            binding.rootCard.layoutParams = layoutParams
        }

        return BenefitViewHolder(binding)
    }

    /**
     * Clearing both Glide targets cancels any pending load, so an image for the old item cannot
     * land on the reused row.
     */
    override fun onViewRecycled(holder: BenefitViewHolder) {
        super.onViewRecycled(holder)
        requestManager.clear(holder.logoImage)
        requestManager.clear(holder.backgroundImage)
    }

    /**
     * Works only when a click has set selectedPosition to a valid index. For example, with 5 items
     * and selectedPosition 2, item 2's group.visible becomes favorite and row 2 rebinds. The
     * position is reset to -1 in every case, so a second call without a new click does nothing.
     */
    fun setItemFavorite(favorite: Boolean) {
        if (itemCount > selectedPosition && selectedPosition > -1) {
            val configuration: EndpointConfig = getItem(selectedPosition)
            configuration.group!!.visible = favorite
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = -1
    }

    /**
     * The distance views are hidden when there is no site, when the site has a latitude or
     * longitude of exactly 0.0, or when location is null. Otherwise the metre distance is
     * converted to miles and formatted through the miles string.
     */
    private fun bindDistance(benefit: EndpointConfig?, holder: BenefitViewHolder) {
        if (benefit?.site == null) {
            holder.distanceText.visibility = View.GONE
            holder.distanceImage.visibility = View.GONE
            return
        }
        // Zero coordinates or no position hide the distance views
        if (benefit.site!!.longitude == 0.0 || benefit.site!!.latitude == 0.0) {
            holder.distanceText.visibility = View.GONE
            holder.distanceImage.visibility = View.GONE
            return
        }
        if (benefit.location == null) {
            holder.distanceText.visibility = View.GONE
            holder.distanceImage.visibility = View.GONE
            return
        }
        // The site coordinates are measured against location as the reference point.
        val siteLocation =
            GeoPoint(benefit.site!!.latitude, benefit.site!!.longitude)
        val distance: Float =
            LocationHelper.distanceBetween(siteLocation, benefit.location ?: GeoPoint())
        holder.distanceText.text = String.format(
            milesText,
            CommonUtils.convertDistance(
                distance.toDouble(),
                CommonUtils.DistanceUnit.METRE, CommonUtils.DistanceUnit.MILE
            )
        )
        holder.distanceText.visibility = View.VISIBLE
        holder.distanceImage.visibility = View.VISIBLE
    }

    /**
     * Called from bind only inside group?.let, so group is non-null at the group!! here.
     */
    private fun bindMembership(benefit: EndpointConfig, holder: BenefitViewHolder) {
        // group.isVisible controls the favourite icon.
        if (benefit.group!!.visible) {
            holder.favoriteImage.visibility = View.VISIBLE
        } else {
            holder.favoriteImage.visibility = View.GONE
        }
    }

    /**
     * Inner class, so holders read the adapter's colours, strings, request manager and
     * selectedPosition directly.
     */
    inner class BenefitViewHolder(private val binding: BenefitsOverviewCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val logoImage: ImageView = binding.imageLogo
        val backgroundImage: ImageView = binding.imageBackground
        val favoriteImage: ImageView = binding.imageFavorite
        private val offerText: TextView = binding.textOffer
        private val headlineText: TextView = binding.textHeadline
        private val brandNameText: TextView = binding.textBrandName
        val distanceText: TextView = binding.textDistance
        val distanceImage: ImageView = binding.imageDistance
        private val membershipText: TextView = binding.textMembershipType

        init {
            // ClickTracer.endTrace sits in finally, so the trace is closed even if handleClick
            // throws.
            binding.root.setOnClickListener(View.OnClickListener { ClickTracer.beginTrace(it); try { run {
                handleClick(it)
            } } finally { ClickTracer.endTrace() } })
        }

        fun bind(benefit: EndpointConfig) {
            // The tag is set before the group check, so a click still hands the item to the host
            // even when nothing else was bound.
            binding.root.tag = benefit

            // Nothing is bound when group is null.
            benefit.group?.let {group ->
                val offerInfo = benefit.offer

                backgroundImage.contentDescription =  StringBuilder(group.groupName ?: "")
                    .append(" ")
                    .append(backgroundImage.context.getString(R.string.content_desc_benefit_image))
                        requestManager.load(group.rewardsImageUrl).into(backgroundImage)

                binding.imageLogo.contentDescription = StringBuilder(group.groupName ?: "")
                    .append(" ")
                    .append(logoImage.context.getString(R.string.content_desc_benefit_icon))

                // A null or empty brandLogo takes the else branch, which yields null, and the
                // elvis then hides the logo.
                if (!group.brandLogo.isNullOrEmpty()) {
                    logoImage.visibility = View.VISIBLE
                    requestManager.load(group.brandLogo).into(logoImage)
                } else null
                    ?: logoImage.setVisibility(View.GONE)

                brandNameText.text = group.groupName

                if (offerInfo != null && !TextHelper.isNullOrEmpty(offerInfo.offerPercent)) {
                    offerText.visibility = View.VISIBLE
                    offerText.text = offerInfo.offerPercent
                } else {
                    offerText.visibility = View.GONE
                }

                // Non-yellow offers get white text. Silver wins over gold: silver=true and
                // gold=true shows the silver label. Gold shows only without silver; otherwise
                // special offer gets yellow; any other case hides the label.
                if (offerInfo != null && !offerInfo.isViewYellow) {
                    membershipText.visibility = View.VISIBLE

                    if (!offerInfo.isViewSilver && offerInfo.isViewGold) {
                        membershipText.text = goldMemberText
                        membershipText.setBackgroundColor(goldColor)
                    } else if (offerInfo.isViewSilver) {
                        membershipText.text = silverMemberText
                        membershipText.setBackgroundColor(silverColor)
                    } else if (offerInfo.isSpecialOffer) {
                        membershipText.text = specialOfferText
                        membershipText.setBackgroundColor(yellowColor)
                    } else {
                        membershipText.visibility = View.GONE
                    }

                    membershipText.setTextColor(Color.WHITE)
                } else {
                    // Yellow offers, or no offer at all, show only the special-offer label, in
                    // midnight black text on yellow.
                    if (offerInfo != null && offerInfo.isSpecialOffer) {
                        membershipText.setTextColor(midnightBlackColor)
                        membershipText.visibility =  View.VISIBLE
                        membershipText.text = specialOfferText
                        membershipText.setBackgroundColor(yellowColor)
                    } else {
                        membershipText.visibility = View.GONE
                    }
                }

                if (offerInfo != null && !offerInfo.title.isNullOrEmpty()) {
                    headlineText.text = offerInfo.title
                    headlineText.visibility = View.VISIBLE
                } else {
                    headlineText.visibility = View.GONE
                }

                bindDistance(benefit, this)

                bindMembership(benefit, this)
            }
        }

        /**
         * layoutPosition is stored first so a later setItemFavorite targets this row. A
         * BenefitsSelectionListener host with an EndpointConfig tag handles the click and stops it
         * here. Otherwise a host that is a View.OnClickListener gets the raw click.
         */
        private fun handleClick(v: View) {
            selectedPosition = layoutPosition

            if (v.context is BenefitsSelectionListener) {
                val configuration = v.tag as? EndpointConfig

                if (configuration != null) {
                    (v.context as BenefitsSelectionListener).onBenefitSelected(configuration, clickListener)

                    return
                }
            }

            if (v.context is View.OnClickListener) {
                (v.context as View.OnClickListener).onClick(v)
            }
        }
    }
}
