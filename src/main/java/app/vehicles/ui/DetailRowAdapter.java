/*
 * Shows parallel arrays of titles and subtitles as RecyclerView rows, replaced wholesale through
 * setDetails, which triggers a full refresh. The row count follows the subtitles array, so titles
 * needs at least as many entries or binding indexes past its end.
 */
package app.vehicles.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BreakdownTrackerMessageRowBinding;

public class DetailRowAdapter extends RecyclerView.Adapter<DetailRowAdapter.DetailRowViewHolder> {

    private String [] titles = null;
    private String [] subtitles = null;
    private String [] badges = null;

    public class DetailRowViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        View badgeView;

        public DetailRowViewHolder(BreakdownTrackerMessageRowBinding binding) {
            super(binding.getRoot());
            this.titleView = binding.messageTimeText;
            this.subtitleView = binding.messageText;
            this.badgeView = binding.timeLineTop;
        }
    }



    @Override
    public void onBindViewHolder(DetailRowViewHolder holder, int position) {

        holder.titleView.setText(titles[position]);
        holder.subtitleView.setText(subtitles[position]);

        // With more than one row the badge view is hidden; for a single row its visibility is left
        // as inflated.
        if (getItemCount() > 1){
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public DetailRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BreakdownTrackerMessageRowBinding binding = BreakdownTrackerMessageRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DetailRowViewHolder(binding);
    }


    public void setDetails(String [] titles, String [] subtitles, String [] badges){
        this.titles = titles;
        this.subtitles = subtitles;
        this.badges = badges;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null before the first setDetails call, giving an empty list.
        if (this.subtitles == null){
            return 0;
        } else {
           return this.subtitles.length;
        }
    }

    /**
     * Returns null both when no titles are set and when the array is empty.
     */
    public String getFirstTitle(){
        if (titles != null && titles.length != 0) {
           return titles[0];
        } else {
            return null;
        }
    }
}
