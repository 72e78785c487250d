/*
 * Concrete commute list that inflates each row from its binding and picks one of three looks per
 * bind: hidden when disabled, a set prompt when the address is empty, or the saved place with its
 * sublabel.
 */
package app.commute.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.FindMyCommuteRowBinding;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.TextHelper;

public class HomeCommuteListAdapter extends CommuteListAdapter {

    public HomeCommuteListAdapter(Context context, CommuteActionListener listener) {
        super(context, listener);
    }

    @Override
    protected CommuteViewHolder createItemViewHolder(ViewGroup parent) {
        FindMyCommuteRowBinding binding = FindMyCommuteRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CommuteViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CommuteViewHolder holder, int position) {
        CommuteItem item = items.get(position);
        if (enabled) {
            if (TextHelper.isNullOrEmpty(item.getAddress())) {
                holder.getActionButton().setText(holder.getToolbar().getContext().getString(R.string.set_, item.getLabel()));
                holder.getActionButton().setVisibility(View.VISIBLE);
                holder.getLabelText().setVisibility(View.GONE);
                holder.getToolbar().getMenu().setGroupVisible(R.id.place, false);
            } else {
                holder.getLabelText().setText(" - " + item.getSublabel());
                holder.getLabelText().setVisibility(View.VISIBLE);
                holder.getActionButton().setText(item.getLabel());
                holder.getActionButton().setVisibility(View.VISIBLE);
                holder.getToolbar().getMenu().setGroupVisible(R.id.place, true);
            }
        } else {
            holder.getLabelText().setVisibility(View.GONE);
            holder.getActionButton().setVisibility(View.GONE);
            holder.getToolbar().getMenu().setGroupVisible(R.id.place, false);
        }

    }
}
