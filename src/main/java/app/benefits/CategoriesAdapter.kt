/*
 * Shows favourite benefits as cards, each with an image, a group name and an optional offer
 * percentage. Images load through one request manager per adapter and are cleared when a holder is
 * recycled. bind stores the item in the root view's tag, which the click handler reads back. A
 * click records the card's layout position, then reports the benefit under YOUR_FAVOURITES when
 * the host context is a BenefitsSelectionListener and the tag holds an EndpointConfig. Otherwise
 * the click is forwarded to the context if it is a View.OnClickListener.
 */
package app.benefits

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dormevio.android.dormevio.AppRequestManager
import com.dormevio.android.dormevio.GlideRequestManagers
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.BenefitsDiffCallback
import com.dormevio.android.dormevio.ui.benefits.BenefitsSelectionListener
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.BenefitsFavouriteItemBinding
import app.rewards.EndpointConfig

class CategoriesAdapter(context: Context) : ListAdapter<EndpointConfig, CategoriesAdapter.BenefitViewHolder>(BenefitsDiffCallback()) {

    /**
     * The same manager loads images in bind and clears them in onViewRecycled.
     */
    val imageLoader: AppRequestManager = GlideRequestManagers.getRequestManager(context)
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        val binding = BenefitsFavouriteItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BenefitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onViewRecycled(holder: BenefitViewHolder) {
        super.onViewRecycled(holder)
        // Clearing cancels any pending load for this ImageView, so a late image cannot land in a
        // view that now shows another item.
        imageLoader.clear(holder.image)
    }

    fun setSelectedPosition(i: Int) {
        selectedPosition = i
    }

    inner class BenefitViewHolder(private val binding: BenefitsFavouriteItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val imageView: ImageView = binding.imageRewards
        private val nameView: TextView = binding.textName
        private val offerView: TextView = binding.textOffer

        /**
         * Exposed so that onViewRecycled can clear the image.
         */
        val image get() = imageView

        init {
            binding.root.setOnClickListener {
                setSelectedPosition(this.layoutPosition)
                val selectionListener = it.context as? BenefitsSelectionListener
                if (selectionListener != null) {
                    // The tag is written in bind. Until then it is null and the click falls
                    // through to the fallback listener.
                    val benefit = it.tag as? EndpointConfig
                    if (benefit != null) {
                        selectionListener.onBenefitSelected(benefit, BenefitsCategory.YOUR_FAVOURITES)
                        // Returning here stops the fallback OnClickListener from also handling the
                        // same click.
                        return@setOnClickListener
                    }
                }

                val listener = it.context as? View.OnClickListener
                listener?.let { clickListener -> clickListener.onClick(it) }
            }
        }

        fun bind(item: EndpointConfig) {

            // This must be set on each bind, since a reused holder's tag would otherwise still
            // point at the previous item.
            binding.root.tag = item

            val group = item.group
            group?.let {
                var s = StringBuilder(it.groupName ?: "")
                // The description is the group name, or empty when it is null, followed by a space
                // and the benefit-image string.
                imageView.contentDescription = s.append(" ")
                    .append(imageView.context.getString(R.string.content_desc_benefit_image))
                 imageLoader.load(it.rewardsImageUrl).into(imageView)
                 nameView.text = it.groupName
                val d = item.offer
                // Visibility is set on both branches because holders are reused. The offer shows
                // only when offer is present and offerPercent is non-empty.
                if (d != null && !TextHelper.isNullOrEmpty(d.offerPercent)) {
                    offerView.visibility = View.VISIBLE
                    offerView.text = d.offerPercent
                } else {
                    offerView.visibility = View.GONE
                }
            }

        }

    }

}
