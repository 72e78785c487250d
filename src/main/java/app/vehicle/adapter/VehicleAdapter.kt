/*
 * A ListAdapter whose item count is one more than its list: every position below the list size
 * shows a vehicle row, and the last shows the footer. Rows give their own view types, FOOTER marks
 * the footer, and onCreateViewHolder picks a holder by that type. DiffUtil matches rows by
 * registration and redraws them when the vehicle object or the selection changes. After each
 * submitted list, the index of the first selected row goes to the scroll callback.
 */
package app.vehicle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VehicleRowBinding
import app.databinding.VehiclesBottomSheetDialogFooterBinding
import rows.VehicleRow

/**
 * Rows of the vehicle switch sheet, followed by one footer row that adds a vehicle. After each
 * new list the position of the selected row is handed to [updateScrollPosition].
 */
class VehicleAdapter(
    private val onItemClick: (VehicleRow) -> Unit,
    private val onAddVehicleClick: () -> Unit,
    private val updateScrollPosition: (Int) -> Unit
) : ListAdapter<VehicleRow, RecyclerView.ViewHolder>(DIFF) {

    /**
     * With three vehicles there are four items: positions 0 to 2 are rows and position 3 is the
     * footer. An empty list still shows the footer.
     */
    override fun getItemCount(): Int = currentList.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position < currentList.size) getItem(position).type else FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FOOTER) {
            FooterHolder(VehiclesBottomSheetDialogFooterBinding.inflate(inflater, parent, false))
        } else {
            RowHolder(VehicleRowBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RowHolder -> holder.bind(getItem(position))
            is FooterHolder -> holder.itemView.setOnClickListener { onAddVehicleClick() }
        }
    }

    override fun onCurrentListChanged(previousList: List<VehicleRow>, currentList: List<VehicleRow>) {
        // indexOfFirst gives -1 when no row is selected, and the callback is then skipped; with
        // several selected rows, only the first counts.
        val selected = currentList.indexOfFirst { it.isSelected }
        if (selected >= 0) updateScrollPosition(selected)
    }

    inner class RowHolder(private val binding: VehicleRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: VehicleRow) {
            binding.title.text = row.vehicle.registration
            binding.subtitle.text = row.vehicle.makeModel.orEmpty()
            // INVISIBLE keeps the icon's space, so selected and unselected rows share one layout.
            binding.icon.visibility = if (row.isSelected) View.VISIBLE else View.INVISIBLE
            itemView.isSelected = row.isSelected
            itemView.setOnClickListener { onItemClick(row) }
        }
    }

    class FooterHolder(binding: VehiclesBottomSheetDialogFooterBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val FOOTER = 1

        private val DIFF = object : DiffUtil.ItemCallback<VehicleRow>() {
            override fun areItemsTheSame(oldItem: VehicleRow, newItem: VehicleRow) =
                oldItem.vehicle.registration == newItem.vehicle.registration

            override fun areContentsTheSame(oldItem: VehicleRow, newItem: VehicleRow) =
                oldItem.vehicle === newItem.vehicle && oldItem.isSelected == newItem.isSelected
        }
    }
}
