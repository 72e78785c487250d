/*
 * Binds a list of manufacturers to a RecyclerView, one text row each, and turns a row tap into a
 * callback carrying that manufacturer's name and id. The owning activity passes itself as the
 * ManufacturerClickListener at construction and later supplies the data through setManufacturers.
 * Each tap passes through ClickTracer's enter and exit calls before reaching the listener.
 */
package com.dormevio.android.dormevio.ui.warnings;

import tracing.ClickTracer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse;
import com.dormevio.android.dormevio.R;

import java.util.List;

import app.databinding.ActivityManufacturerRowBinding;

public class ManufacturersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setManufacturers is first called; getItemCount treats null as empty, so the
     * adapter can be attached before the data arrives.
     */
    private List<WarningLightManufacturerResponse.WarningLightManufacturer> manufacturers;
    private ManufacturerClickListener listener;

    public ManufacturersAdapter(final ManufacturerClickListener _listener) {
        this.listener = _listener;
    }

    /**
     * Implemented by the hosting activity, which receives the tapped manufacturer's name and id.
     */
    public interface ManufacturerClickListener {
        void onManufacturerSelected(final String _name, final int _id);
    }

    /* This class represents each row of the manufacturers list view */
    public static class ManufacturerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public ManufacturerViewHolder(final ActivityManufacturerRowBinding binding) {
            super(binding.getRoot());
            this.nameText = binding.text;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Positions map straight onto the list, with one row per manufacturer and no header rows.
        final WarningLightManufacturerResponse.WarningLightManufacturer manufacturer = this.manufacturers.get(position);
        // The cast holds because onCreateViewHolder only ever creates ManufacturerViewHolder.
        final ManufacturerViewHolder viewHolder = (ManufacturerViewHolder) holder;
        viewHolder.nameText.setText(manufacturer.getName());// set the view via ViewHolder for recycling mechanism
        // Set again on every bind, so a recycled row reports the manufacturer it now shows, not
        // the one it held before.
        viewHolder.nameText.setOnClickListener(v -> handleManufacturerClick(this, manufacturer, v));
    }

    /**
     * Manufacturer row click, wrapped in the click tracing calls.
     */
    private static void handleManufacturerClick(final ManufacturersAdapter _adapter, final WarningLightManufacturerResponse.WarningLightManufacturer _manufacturer, final View _v) {
        // Exit is called on both the normal and the throwing path, so each enter call gets its
        // exit.
        ClickTracer.onClickEnter(_v);
        try {
            _adapter.onManufacturerClick(_manufacturer, _v);
            ClickTracer.onClickExit();
        } catch (final Throwable t) {
            ClickTracer.onClickExit();
            throw t;
        }
    }

    private void onManufacturerClick(final WarningLightManufacturerResponse.WarningLightManufacturer _manufacturer, final View _v) {
        // Checked at tap time, not in the constructor, so a null listener fails only when a row is
        // tapped.
        if (listener == null) {
            throw new RuntimeException("You didn't set a manufacturer click listener");
        }
        listener.onManufacturerSelected(_manufacturer.getName(), _manufacturer.getId());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ActivityManufacturerRowBinding binding = ActivityManufacturerRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        final ManufacturerViewHolder holder = new ManufacturerViewHolder(binding);
        // The right-arrow drawable goes in the end slot of a relative layout, so it moves to the
        // left in right-to-left layouts. It is set once per holder because every row shows the
        // same arrow.
        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(parent.getResources(), R.drawable.right_arrow_list_item, parent.getContext().getTheme()), null);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.manufacturers == null ? 0 : this.manufacturers.size();
    }

    public void setManufacturers(final List<WarningLightManufacturerResponse.WarningLightManufacturer> _manufacturers) {
        this.manufacturers = _manufacturers;
        // Takes the caller's list as it is and rebinds every row.
        notifyDataSetChanged();
    }
}
