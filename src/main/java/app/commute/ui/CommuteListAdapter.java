/*
 * Drives a RecyclerView of saved commute places loaded from the journeys in preferences, leaving
 * row creation and binding to subclasses while this class wires the clicks. A toolbar tap sets the
 * commute, the action button edits it, and the toolbar menu edits or removes it; each resolves the
 * row's position at tap time and calls the CommuteActionListener. Row and button taps do nothing
 * until setEnabled(true), while menu actions ignore that flag. Most actions send an analytics
 * event carrying two values read once at construction.
 */
package app.commute.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FindMyCommuteRowBinding;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import tracing.ClickTracer;

import java.util.Arrays;
import java.util.List;

public abstract class CommuteListAdapter extends RecyclerView.Adapter<CommuteListAdapter.CommuteViewHolder> {
    /**
     * Arrays.asList in the constructor makes this a fixed-size list until setItems replaces it;
     * entries are changed in place, never added or removed.
     */
    protected List<CommuteItem> items;
    CommuteActionListener listener;
    protected boolean enabled;
    private boolean hasAccess;
    private String region;

    public CommuteListAdapter(Context context, CommuteActionListener listener) {
        this.listener = listener;
        items = Arrays.asList(AppPreferences.getJourneys(context));
        hasAccess = PlayServicesChecker.instance.isHuaweiOnly(context);
        region = AnalyticsTracker.INSTANCE.getAbTestSummary(context);
    }

    static class CommuteViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView labelText;
        Button actionButton;
        Toolbar toolbar;

        public CommuteViewHolder(FindMyCommuteRowBinding binding) {
            super(binding.getRoot());
            toolbar = binding.getRoot();
            actionButton = binding.setPlaceButton;
            addressText = binding.placeDistance;
            labelText = binding.fromHereToPlace;
        }

        public TextView getLabelText() {
            return labelText;
        }

        public Button getActionButton() {
            return actionButton;
        }

        public Toolbar getToolbar() {
            return toolbar;
        }

    }

    /**
     * Sends one event named eventName whose interaction data places the page text under "home" and
     * "app section", repeats the page in several slots and adds a combined "home - app section :
     * <page>" label.
     */
    private void trackEvent(String eventName,String page){
        AnalyticsTracker.INSTANCE.trackEvent(eventName, AnalyticsTracker.INSTANCE.buildInteractionData("home",
                page, "app section", page, "home - app section : " + page,page), hasAccess, region);
    }

    /**
     * The base version returns null and onCreateViewHolder uses the result without a check, so a
     * concrete adapter has to override this.
     */
    protected CommuteViewHolder createItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public CommuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommuteViewHolder commuteViewHolder = createItemViewHolder(parent);

        commuteViewHolder.toolbar.inflateMenu(R.menu.menu_my_commute);
        commuteViewHolder.toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(commuteViewHolder, parent, item));
        commuteViewHolder.toolbar.setOnClickListener(v -> {
            ClickTracer.onClickEnter(v);
            try {
                onSetTapped(commuteViewHolder, v);
            } finally {
                ClickTracer.onClickExit();
            }
        });
        commuteViewHolder.actionButton.setOnClickListener(v -> {
            ClickTracer.onClickEnter(v);
            try {
                onEditTapped(commuteViewHolder, v);
            } finally {
                ClickTracer.onClickExit();
            }
        });
        return commuteViewHolder;
    }

    private boolean onMenuItemClick(CommuteViewHolder holder, ViewGroup parent, MenuItem item) {
        return handleMenuItem(holder.getAdapterPosition(), parent, item);
    }

    private void onSetTapped(CommuteViewHolder holder, View v) {
        setCommute(holder.getAdapterPosition());
    }

    private void onEditTapped(CommuteViewHolder holder, View v) {
        editCommute(holder.getAdapterPosition());
    }

    boolean handleMenuItem(int position, ViewGroup parent, MenuItem item) {
        // -1 is RecyclerView.NO_POSITION; the click is still reported as handled so it does not
        // fall through to other menu handling.
        if (position == -1) {
            return true;
        }
        CommuteItem commuteItem = items.get(position);
        if (item.getItemId() == R.id.edit) {
            trackEvent("MyCommuteEdit",commuteItem.getLabel());
            listener.onEditCommute(commuteItem);
        } else if (item.getItemId() == R.id.remove) {
            trackEvent("MyCommuteRemove",commuteItem.getLabel());
            // Removal keeps the row: it blanks the address, stores the label with that empty
            // address, and re-binds the row so it shows as unset.
            commuteItem.setAddress("");
            AppPreferences.updateJourneyName(parent.getContext(),  commuteItem.getLabel(), commuteItem.getAddress());
            notifyItemChanged(position);
        }
        return true;
    }

    void editCommute(int position) {
        if (position != -1 && enabled) {
            trackEvent("MyCommuteSet",items.get(position).getLabel());
            listener.onEditCommute(items.get(position));
        }
    }

    void setCommute(int position) {
        if (position != -1 && enabled) {
            listener.onSetCommute(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Swaps the list reference without notifying the adapter, so the RecyclerView shows the new
     * items only after a separate notify call.
     */
    public void setItems(List<CommuteItem> items) {
        this.items = items;
    }
}
