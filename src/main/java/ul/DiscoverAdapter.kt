/*
 * Binds a mutable list of discover tiles into a RecyclerView and turns taps into call-to-action
 * navigation plus an analytics event. onBindViewHolder fills the headline, body, message and icon
 * from each DiscoverItem, and stretches a lone tile to full width when the list holds exactly one
 * item. Each view holder registers its click listener once, when it is created, and looks the item
 * up by layout position at tap time, so the listener follows the holder as it is recycled. Clicks
 * go through openDiscoverItem, which tracks the click and navigates only when the item's CTA URL
 * is non-empty.
 */
package ul

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.UiHelper
import app.help.content.CtaAction
import app.databinding.DiscoverTileRowBinding
import com.dynatrace.android.callback.Callback

class DiscoverAdapter(context: Context, private val discoverList: MutableList<DiscoverItem>) :
    RecyclerView.Adapter<DiscoverAdapter.DiscoverViewHolder>() {

    /**
     * Obtained once from the constructor context and reused for every URL image load in
     * onBindViewHolder.
     */
    private val glideRequests: RequestManager = GlideRequestManagers.getRequestManager(context)

    class DiscoverItem(
        val discoverHeadline: String,
        val discoverText: String,
        val discoverMessage: String,
        val urlAction: String,
        val urlLabel: String,
        val ctaData: CtaAction
    ) {
        // Holds either a Drawable, which is shown directly, or a String URL, which is loaded
        // through Glide; null leaves the icon view as it is.
        var image: Any? = null
        var contentDescription: String? = null
    }

    override fun onBindViewHolder(holder: DiscoverViewHolder, position: Int) {
        val item = discoverList[position]
        // With a single tile, the row is widened to MATCH_PARENT and given a 16dp right margin
        // while its other margins are kept.
        if (discoverList.size == 1) {
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.setMargins(params.leftMargin, params.topMargin, UiHelper.dpToPx(holder.itemView.context, 16f), params.bottomMargin)
            holder.itemView.layoutParams = params
        }
        val binding = DiscoverTileRowBinding.bind(holder.itemView)
        binding.headlineText.text = item.discoverHeadline
        binding.bodyText.text = item.discoverText
        binding.messageText.text = item.discoverMessage
        binding.discoverIcon.contentDescription = item.contentDescription
        // the image is either a Drawable or a URL loaded with Glide
        val img = item.image
        if (img != null) {
            if (img is android.graphics.drawable.Drawable) {
                binding.discoverIcon.setImageDrawable(img)
            } else {
                // 75dp converted to pixels gives a square override size, so Glide sizes the image
                // to that square and fits it centred inside it.
                val imageSize = UiHelper.dpToPx(binding.root.context, 75f)
                glideRequests
                    .load(img as String)
                    .apply(RequestOptions().fitCenter().override(imageSize, imageSize))
                    .into(binding.discoverIcon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverViewHolder {
        return DiscoverViewHolder(DiscoverTileRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = discoverList.size

    inner class DiscoverViewHolder(binding: DiscoverTileRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Computed once per holder and passed to every trackEvent call this holder makes, together
         * with deviceId.
         */
        private val trackingEnabled = PlayServicesChecker.isHuaweiOnly(binding.root.context)
        private val deviceId = AnalyticsTracker.getAbTestSummary(binding.root.context)

        init {
            binding.root.setOnClickListener {
                // layoutPosition is read at click time rather than captured at creation, because
                // the holder is reused for different positions.
                Callback.onClick_ENTER(it); try { val discover = discoverList[layoutPosition]
                val context = it.context
                openDiscoverItem(discover, context) } finally { Callback.onClick_EXIT() }
            }
        }

        fun openDiscoverItem(discover: DiscoverItem, context: Context) {
            // Tracking and navigation are both skipped when ctaUrl is null or empty; otherwise the
            // context must be an Activity for the cast below.
            if (!TextUtils.isEmpty(discover.ctaData.ctaUrl)) {
                trackClick(discover.urlAction, discover.urlLabel)
                CtaNavigation.navigateTo(discover.ctaData, context as Activity)
            }
        }

        /**
         * The screen name reflects the sign-in level at the moment of the click, and the page name
         * prefixes the label with "home : ".
         */
        fun trackClick(action: String, label: String) {
            AnalyticsTracker.trackEvent(
                "",
                AnalyticsTracker.buildInteractionData(
                    "home - ${if (UserSession.getInstance().isSignedInLevel) "LoggedIn" else "LoggedOut"}",
                    null,
                    action,
                    label,
                    "home : $label",
                    label
                ),
                trackingEnabled,
                deviceId
            )
        }
    }
}
