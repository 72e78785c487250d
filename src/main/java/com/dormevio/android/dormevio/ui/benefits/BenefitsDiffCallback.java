/*
 * Compares reward endpoint entries for a RecyclerView list diff, matching rows by group id and
 * reporting what changed through a payload map of per-field flags.
 */
package com.dormevio.android.dormevio.ui.benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.HashMap;
import java.util.Map;

import app.rewards.EndpointConfig;

/**
 * Items count as the same row when their group ids are equal.
 */
public class BenefitsDiffCallback extends DiffUtil.ItemCallback<EndpointConfig> {

    @Override
    public boolean areItemsTheSame(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        return oldItem.getGroup().getRewardGroupId() == newItem.getGroup().getRewardGroupId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        // A null location on either side makes the contents differ, so rows without a location are
        // rebound on every diff even when nothing changed.
        return oldItem.getGroup().getVisible() == newItem.getGroup().getVisible() &&
                (oldItem.getLocation() != null && newItem.getLocation() != null &&
                        oldItem.getLocation().isSameAs(newItem.getLocation()));
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        // Keys "fav" and "loc" each hold true when that field is unchanged, using the same tests
        // as areContentsTheSame; a null location on either side yields loc false.
        Map<String, Boolean> diff = new HashMap<>();
        boolean favouritesSame = oldItem.getGroup().getVisible() == newItem.getGroup().getVisible();
        boolean locationSame = oldItem.getLocation() != null && newItem.getLocation() != null &&
                (oldItem.getLocation().isSameAs(newItem.getLocation()));
        diff.put("fav", favouritesSame);
        diff.put("loc", locationSame);
        return diff;
    }
}
