/*
 * Shows a flat list that mixes GroupHeader objects and warning lights as two row types. A tap on a
 * light reaches WarningLightClickListener, and a tap on a header scrolls to that group's first
 * light. The whole list arrives through setItems. getItemViewType decides, for each position,
 * which holder onCreateViewHolder builds and how onBindViewHolder casts and fills it. The
 * LinearLayoutManager passed in must be the one attached to the RecyclerView, because header taps
 * scroll through it.
 */
package com.dormevio.android.dormevio.ui.warnings;

import tracing.ClickTracer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse;
import com.dormevio.android.dormevio.GlideRequestManagers;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.MapMarkerUtils;

import java.util.List;

import app.databinding.WarningLightsRowBinding;
import app.databinding.WarningLightsRowSectionBinding;

public class WarningLightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds GroupHeader and WarningLight objects in display order; null until setItems is called,
     * and getItemCount then reports 0.
     */
    private List<Object> items;
    private WarningLightClickListener listener;
    private Context context;
    private LinearLayoutManager layoutManager;

    public WarningLightsAdapter(final Context _context, final WarningLightClickListener _listener, LinearLayoutManager _layoutManager) {
        this.context = _context;
        this.listener = _listener;
        this.layoutManager = _layoutManager;
    }

    /**
     * Searches from the start for the first light whose group equals _group and returns its
     * position. Example: in [Red header, Amber header, A(Red), B(Red), C(Amber)], "Amber" gives 4.
     * Returns 0 when no light matches, which scrolls to the top.
     */
    private int indexOfGroup(final String _group) {
        for (Object item : items) {
            if (item instanceof WarningLightsResponse.WarningLight && ((WarningLightsResponse.WarningLight) item).getGroup().equals(_group)) {
                return items.indexOf(item);
            }
        }

        return 0;
    }

    public interface WarningLightClickListener {
        void onWarningLightSelected(final WarningLightsResponse.WarningLight _warningLight);
    }

    /* This class represents each row of the items list view */
    public static class WarningLightViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView icon;
        private RelativeLayout container;

        public WarningLightViewHolder(final WarningLightsRowBinding binding) {
            super(binding.getRoot());
            this.container = binding.warningLightContainer;
            this.icon = binding.warningLightImage;
            this.nameText = binding.warningLightDescription;

        }
    }

    /* This class represents each group header row of the items list view */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView groupText;

        public GroupViewHolder(final WarningLightsRowSectionBinding binding) {
            super(binding.getRoot());
            this.groupText = binding.sectionText;
        }
    }

    /**
     * Header item for the list; its group string is both the text shown and the key onGroupClick
     * scrolls to.
     */
    public static class GroupHeader {
        private String group;

        public void setGroup(String _group) {
            this.group = _group;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a WarningLight and 1 for anything else; onCreateViewHolder and
        // onBindViewHolder rely on these two values only.
        final Object item = this.items.get(position);
        if (item instanceof WarningLightsResponse.WarningLight) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final WarningLightsResponse.WarningLight light = (WarningLightsResponse.WarningLight) this.items.get(position);
            final WarningLightViewHolder viewHolder = (WarningLightViewHolder) holder;
            viewHolder.nameText.setText(light.getName());// set the view via ViewHolder for recycling mechanism
            // Only the first icon is loaded; a null or empty icon list loads nothing.
            if (light.getIcons() != null && !light.getIcons().isEmpty()) {
                GlideRequestManagers.getRequestManager(context)
                        .load(light.getIcons().get(0).getImageUrl())
                        .into(viewHolder.icon);
            }
            // Checked on every bind of a light row, so a null listener fails as soon as such a row
            // is shown, not when it is tapped.
            if (listener == null) {
                throw new RuntimeException("You didn't set a warning light click listener");
            }
            // Set again on each bind, so a recycled row reports the light it now shows.
            viewHolder.container.setOnClickListener(v -> handleLightClick(this, light, v));
        } else if (viewType == 1) {
            final GroupHeader headerItem = (GroupHeader) this.items.get(position);
            final GroupViewHolder viewHolder = (GroupViewHolder) holder;
            viewHolder.groupText.setText(headerItem.group);// set the view via ViewHolder for recycling mechanism
            final int color;
            // Red and Green get platform colours and Amber gets an app colour resource. Any other
            // group, including "Other", passes -1 to the tint. A null group throws
            // NullPointerException here.
            switch (headerItem.group) {
                case "Red":
                    color = Color.RED;
                    break;
                case "Amber":
                    color = ContextCompat.getColor(context, R.color.warning_light_amber);
                    break;
                case "Green":
                    color = Color.GREEN;
                    break;
                default:
                    color = -1;
                    break;
            }
            // A fresh drawable is loaded for each bind and then tinted with the group's colour.
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.warning_light, context.getTheme());
            drawable = MapMarkerUtils.tintDrawable(drawable, color);
            viewHolder.groupText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The tag carries the group name, so onGroupClick can find the group from the clicked
            // view alone.
            viewHolder.groupText.setTag(headerItem.group);
            viewHolder.groupText.setOnClickListener(v -> handleGroupClick(this, v));
        }

    }

    /**
     * Light row click, wrapped in the click tracing calls.
     */
    private static void handleLightClick(final WarningLightsAdapter _adapter, final WarningLightsResponse.WarningLight _warningLight, final View _v) {
        ClickTracer.onClickEnter(_v);
        try {
            _adapter.onLightClick(_warningLight, _v);
            ClickTracer.onClickExit();
        } catch (final Throwable t) {
            ClickTracer.onClickExit();
            throw t;
        }
    }

    /**
     * Group header click, wrapped in the click tracing calls.
     */
    private static void handleGroupClick(final WarningLightsAdapter _adapter, final View _v) {
        ClickTracer.onClickEnter(_v);
        try {
            _adapter.onGroupClick(_v);
            ClickTracer.onClickExit();
        } catch (final Throwable t) {
            ClickTracer.onClickExit();
            throw t;
        }
    }

    private void onGroupClick(final View _v) {
        int index = indexOfGroup(_v.getTag().toString());
        // Scrolls through the shared layout manager to the group's first light. The offset
        // argument is taken from the currently last visible position.
        layoutManager.scrollToPositionWithOffset(index, layoutManager.findLastVisibleItemPosition());
    }

    private void onLightClick(final WarningLightsResponse.WarningLight _warningLight, final View _v) {
        listener.onWarningLightSelected(_warningLight);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 builds a header holder, which matches the 1 that getItemViewType
        // returns for non-lights.
        if (viewType == 0) {
            final WarningLightsRowBinding binding = WarningLightsRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new WarningLightViewHolder(binding);
        } else {
            final WarningLightsRowSectionBinding binding = WarningLightsRowSectionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new GroupViewHolder(binding);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setItems(List<Object> items) {
        this.items = items;
        // Takes the caller's list as it is and rebinds every row.
        notifyDataSetChanged();
    }
}
