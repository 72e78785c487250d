/*
 * Lists product entries from a fixed list of HelpItems and opens the chosen one when its row is
 * tapped. onBindViewHolder shows each item's title and, when showSubtitle is set, the first
 * discount text found among its children. The holder's click listener looks up the tapped item by
 * layoutPosition and passes it to openItem. openItem either records an analytics event and opens
 * an activity for the item, or sends items whose children list is empty to their call to action.
 */
package app.cover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HubItemRowWithIconBinding
import app.help.content.HelpItem
import com.google.gson.Gson
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.ui.hub.activities.HubProductActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubReferFriendActivity
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import tracing.ClickTracer
import java.util.Locale

/**
 * The list is fixed when the adapter is created, and getItemCount reports its size. There is no
 * diffing, so rows change only when the adapter is told to redraw.
 */
class ProductAdapter(
        val list: List<HelpItem>,
        private val showSubtitle: Boolean
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = list[position]
        // title is used when present, otherwise displayName.
        holder.buttonText.text = if (item != null) item.title ?: item.displayName else null
        // The icon is hidden on every row.
        holder.icon.visibility = View.GONE

        if (showSubtitle) {
            holder.extraText.visibility = View.VISIBLE

            // Children that carry a discount text
            val subItems: ArrayList<HelpItem?>? =
                if (item != null && item.children != null) {
                    val withDiscount = ArrayList<HelpItem?>()
                    for (subItem in item.children!!) {
                        if (subItem.discount != null && subItem.discount.length > 0) {
                            withDiscount.add(subItem)
                        }
                    }
                    withDiscount
                } else {
                    null
                }

            holder.extraText.text =
                (if (subItems != null) subItems.firstOrNull()?.discount else null) ?: ""
        } else {
            // Without showSubtitle, only the title is visible.
            holder.extraText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            HubItemRowWithIconBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ProductViewHolder(binding: HubItemRowWithIconBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { view: View ->
                ClickTracer.onClickEnter(view)
                try {
                    // layoutPosition is read when the tap happens, so the item opened is the one
                    // drawn at that spot, not one captured when the holder was created.
                    val layoutPosition = layoutPosition
                    val clickItem = list[layoutPosition]
                    val context = view.context

                    openItem(clickItem, context)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }

        val buttonText: TextView = binding.buttonTextView
        val extraText: TextView = binding.extraTextView
        val icon: ImageView = binding.imageViewIcon

        private fun trackSelection(productTitle: String, context: Context) {
            val analyticsTracker = AnalyticsTracker
            // For the name "Gold Plan", the chain is "your account : products you might like :
            // gold plan". The raw name and its lowercased form are both passed on.
            val chain = "your account : products you might like : " + productTitle.lowercase(Locale.UK)
            analyticsTracker.trackEvent(
                "your account",
                analyticsTracker.buildInteractionData(
                    "your account",
                    null,
                    "products you might like",
                    productTitle,
                    chain,
                    productTitle.lowercase(Locale.UK)
                ),
                PlayServicesChecker.isHuaweiOnly(context),
                analyticsTracker.getAbTestSummary(context)
            )
        }

        /**
         * An item whose children are null or not empty opens as a product. An item with an empty
         * children list opens its call to action only when its cta URL is not empty; otherwise
         * nothing happens. A null item does nothing.
         */
        fun openItem(item: HelpItem?, context: Context) {
            if (
                item != null &&
                    (item.children == null ||
                        (item.children != null && !item.children!!.isEmpty()))
            ) {
                // The event is sent only when the item has a name. The activity still opens
                // without one.
                if (item.name != null) {
                    trackSelection(item.name!!, context)
                }

                // Only this exact name, in this case, opens the referral screen.
                if (item.name == "refer friend") {
                    context.startActivity(Intent(context, HubReferFriendActivity::class.java))
                } else {
                    // The whole item is sent to HubProductActivity as a JSON string, together with
                    // a note of the screen it was opened from.
                    context.startActivity(
                        Intent(context, HubProductActivity::class.java)
                            .putExtra("product", Gson().toJson(item))
                            .putExtra("calling_screen", "account")
                    )
                }
            } else if (
                item != null &&
                    !TextHelper.isNullOrEmpty(item.cta?.ctaUrl) &&
                    item.cta != null
            ) {
                // Items without children open their call to action directly
                CtaNavigation.navigateTo(item.cta!!, context as Activity)
            }
        }
    }
}
