/*
 * Shows benefits as a vertical list of category rows, each holding its own horizontal list of
 * cards. submitCategories turns an ordered map into CategoryItem entries and hands them to the
 * ListAdapter. The diff callback matches rows by category identity and compares their contents
 * entry by entry. When contents differ, the new item itself becomes the change payload, so a
 * partial rebind passes it straight to holder.bind. Each row holder owns one inner BenefitsAdapter
 * on a horizontal layout manager. Binding a row hides the shimmer placeholder, sets the title and
 * submits the category's entries to that inner adapter.
 */
package app.benefits

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.BenefitsCategory
import com.dormevio.android.dormevio.ui.benefits.SpacingItemDecoration
import app.databinding.BenefitsRowBinding
import app.membership.MembershipHelper
import app.rewards.EndpointConfig

class BenefitsAdapter2(private val context: Context) : ListAdapter<BenefitsAdapter2.CategoryItem,
        BenefitsAdapter2.CategoryViewHolder>(CategoryDiffCallback()) {

    /**
     * Rows keep the map's insertion order, since LinkedHashMap iterates in that order, and a
     * category whose list is empty gets no row at all.
     */
    fun submitCategories(sourceData: LinkedHashMap<BenefitsCategory, List<EndpointConfig>>) {
        val categoryItems = sourceData.mapNotNull { (category, benefits) ->
            // Skip categories with empty benefits
            if (benefits.isEmpty()) return@mapNotNull null
            CategoryItem(category, benefits)
        }
        submitList(categoryItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = BenefitsRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The spacing decoration is added once per created holder rather than in bind, so
        // rebinding a recycled row does not stack extra spacing.
        binding.recyclerViewCards.addItemDecoration(SpacingItemDecoration(8f, parent.context))
        return CategoryViewHolder(context, binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * An empty payload list means a full bind. Otherwise each payload is a whole CategoryItem from
     * getChangePayload, so binding them in turn leaves the last one shown.
     */
    override fun onBindViewHolder(
        holder: CategoryViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                (payload as CategoryItem?)?.let {
                    holder.bind(it)
                }
            }
        }
    }

    // Data class to represent category with its benefits
    data class CategoryItem(val category: BenefitsCategory,
                            val benefits: List<EndpointConfig>,
                            var fav: Boolean? = null) : ArrayList<EndpointConfig>(benefits) {
    }

    class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryItem>() {

        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            // Rows are matched by reference (===), so two items are the same row only when they
            // hold the same category instance.
            return (oldItem.category === newItem.category)
        }

        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem): Boolean {
            // CategoryItem is an ArrayList copied from its benefits, so size and indexing read
            // those entries. Checking sizes first keeps newItem[idx] in range: old 3 entries
            // against new 4 returns false at once, while 3 against 3 with equal fav goes on to the
            // loop.
            if (oldItem.size == newItem.size
                && oldItem.fav == newItem.fav
            ) {
                var idx = 0
                for (b in oldItem) {
                    if (b.group?.groupName != newItem[idx].group?.groupName) return false
                    if (b.offer != newItem[idx].offer) return false
                    if (b.group?.visible != newItem[idx].group?.visible) return false
                    idx++
                } // for
                return true
            } // if

            return false
        }

        override fun getChangePayload(oldItem: CategoryItem, newItem: CategoryItem): Any? {
            // Returning the new item lets the payload onBindViewHolder rebind directly from it.
            return newItem
        }
    }

    inner class CategoryViewHolder(context: Context,
                                   private val binding: BenefitsRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val titleView = binding.textCategoryTitle
        private val recyclerView = binding.recyclerViewCards
        private val shimmerView = binding.shimmerViewHorizontalContainer

        /**
         * Created once per holder and reused on every bind, so rebinding a row only resubmits its
         * list.
         */
        private val adapter = BenefitsAdapter(context, false)

        init {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
        }

        fun bind(categoryItem: CategoryItem) {
            // Every bind stops the shimmer and reveals the title and list, because a reused holder
            // may still be showing the placeholder.
            shimmerView.stopShimmer()
            shimmerView.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

            // Set title based on category
            titleView.text = if (categoryItem.category.stringRes == R.string.tiered) {
                // The tiered category takes its title from MembershipHelper instead of its own
                // string resource.
                MembershipHelper.getBenefitsTitle(context)
            } else {
                context.getString(
                    categoryItem.category.stringRes
                )
            }

            // The category is set as the inner adapter's click listener on each bind, so a reused
            // holder reports clicks under its current category.
            adapter.clickListener = categoryItem.category
            // The item is itself a list of EndpointConfig, so it is submitted as is.
            adapter.submitList(categoryItem)
            recyclerView.setHasFixedSize(true)
        }

    }

} // BenefitsAdapter2
