/*
 * Shows a fixed list of address strings in a RecyclerView, one row per string, and reports taps to
 * one optional listener. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder.
 * Each row's click handler reads the displayed text when the tap happens, so the listener can be
 * set or replaced after rows exist.
 */
package app.addresses

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MtaAddressBinding

class AddressListAdapter(
    private val context: Context?,
    private val mtaAddressList: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AddressSelectionListener? = null

    fun setAddressSelectionListener(listener: AddressSelectionListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return mtaAddressList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MtaAddressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddressViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rebinds the row's root view instead of keeping the holder's binding. Both point at the
        // same views, so the text set here is what the click handler later reads.
        val binding = MtaAddressBinding.bind(holder.itemView)
        binding.mtaAddressTextView.text = mtaAddressList[position]
    }

    inner class AddressViewHolder(binding: MtaAddressBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            // A null listener makes taps do nothing. The listener is looked up on each tap, not
            // when the row is built.
            binding.mtaAddressTextView.setOnClickListener { view ->
                listener?.let {
                    val addressText = binding.mtaAddressTextView.text.toString()
                    it.onAddressSelected(addressText)
                }
            }
        }
    }

    interface AddressSelectionListener {
        fun onAddressSelected(address: String)
    }
}
