/*
 * Lists faults by title in a sheet; tapping a row records an analytics event, then either restarts
 * the breakdown flow or hands the fault to the sheet, and in both cases dismisses the sheet. The
 * two analytics values are read once in the constructor and reused for every tap. The adapter
 * holds the given list and context directly and never changes the list.
 */
package app.vehicles.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.breakdown.dialog.SecondProblemSheet;
import app.databinding.FaultSubListRowBinding;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity;
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import tracing.ClickTracer;

import java.util.List;

public class FaultListAdapter extends RecyclerView.Adapter<FaultListAdapter.FaultViewHolder> {

    private Context context;
    private List<Fault> faults;
    private SecondProblemSheet listener;

    private boolean isEligible ;
    private String userRegion;

    public FaultListAdapter(List<Fault> faults, Context context, SecondProblemSheet listener) {
        this.context = context;
        this.faults = faults;
        this.listener = listener;
        isEligible = PlayServicesChecker.instance.isHuaweiOnly(context);
        userRegion = AnalyticsTracker.INSTANCE.getAbTestSummary(context);
    }

    public class FaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;

        public FaultViewHolder(FaultSubListRowBinding binding) {
            super(binding.getRoot());
            this.titleView = binding.faultNameTextView;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ClickTracer.onClickEnter(v);
            try {
                // getLayoutPosition gives the index as currently laid out, which is the row the
                // user tapped.
                handleFaultSelected(getLayoutPosition());
            } finally {
                ClickTracer.onClickExit();
            }
        }
    }

    void handleFaultSelected(int position) {
        Fault fault = faults.get(position);
        // The fault title serves as the event name and fills every text slot of the "breakdown"
        // and "second problem" interaction data.
        AnalyticsTracker.INSTANCE.trackEvent(fault.getTitle(),AnalyticsTracker.INSTANCE.buildInteractionData(
                "breakdown",fault.getTitle(),"second problem",
                fault.getTitle(), "breakdown second problem " + fault.getTitle(),
                fault.getTitle()), isEligible, userRegion);
        // A fault whose title matches the bss_cancel_breakdown string is treated as the cancel
        // entry rather than as a real fault.
        if (fault.getTitle().equals(context.getString(R.string.bss_cancel_breakdown))){
            Intent intent = new Intent(context, BreakdownLaunchActivity.class);
            // The stored context is only typed as Context, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            listener.onFaultSelected(fault);
        }
        // Runs after either branch, so the sheet closes whether the flow restarts or a fault is
        // chosen.
        listener.dismiss();
    }

    @Override
    public FaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FaultSubListRowBinding binding = FaultSubListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FaultViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return faults.size();
    }

    @Override
    public void onBindViewHolder(FaultViewHolder holder, int position) {

        holder.titleView.setText(faults.get(position).getTitle());
    }
}
