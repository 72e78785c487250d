package com.dormevio.android.dormevio.ui.benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.HashMap;
import java.util.Map;

import app.rewards.EndpointConfig;

/**
 * Items count as the same row when their profile ids are equal.
 */
public class BenefitsDiffCallback extends DiffUtil.ItemCallback<EndpointConfig> {

    @Override
    public boolean areItemsTheSame(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        return oldItem.getProfile().getRewardGroupId() == newItem.getProfile().getRewardGroupId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        return oldItem.getProfile().getVisible() == newItem.getProfile().getVisible() &&
                (oldItem.getRemoteConfig() != null && newItem.getRemoteConfig() != null &&
                        oldItem.getRemoteConfig().isSameAs(newItem.getRemoteConfig()));
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull EndpointConfig oldItem, @NonNull EndpointConfig newItem) {
        Map<String, Boolean> diff = new HashMap<>();
        boolean favouritesSame = oldItem.getProfile().getVisible() == newItem.getProfile().getVisible();
        boolean locationSame = oldItem.getRemoteConfig() != null && newItem.getRemoteConfig() != null &&
                (oldItem.getRemoteConfig().isSameAs(newItem.getRemoteConfig()));
        diff.put("fav", favouritesSame);
        diff.put("loc", locationSame);
        return diff;
    }
}
