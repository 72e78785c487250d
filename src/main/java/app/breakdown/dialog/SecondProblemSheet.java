/*
 * Bottom sheet that shows a fault's title, question and sub-fault list, receiving the fault as
 * JSON in its arguments so the sheet can be rebuilt after recreation. onCreateDialog decodes the
 * fault, fills the view binding, wires the RecyclerView and records a view event. onResume records
 * a second, suffixed view using flags captured in onCreateDialog. The host BreakdownFaultActivity
 * is told when the sheet detaches, and show commits the add without checking saved state.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity;
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import app.databinding.BreakdownFaultDialogBinding;
import app.vehicles.ui.FaultListAdapter;

/**
 * Bottom sheet listing the sub-faults of a chosen fault. A pick goes back to the host activity
 * through onFaultSelected.
 */
public class SecondProblemSheet extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateDialog and null before then.
     */
    BreakdownFaultDialogBinding binding;
    private boolean isOnline;
    private String userKey;

    public static SecondProblemSheet newInstance(Fault mSelectedFault) {
        Bundle args = new Bundle();
        // The Fault is stored as a JSON string, and onCreateDialog decodes it back with the same
        // Gson mapping.
        args.putString("FAULT",new Gson().toJson(mSelectedFault));
        SecondProblemSheet fragment = new SecondProblemSheet();
        fragment.setArguments(args);
        return fragment;
    }

    protected String getScreenName() {
        return "breakdown second problem";
    }

    public void onFaultSelected(Fault fault){
        if(getActivity() instanceof BreakdownFaultActivity){
            ((BreakdownFaultActivity)getActivity()).handleFaultSelection(fault);
        }
    }

    @Override
    public int getTheme() {
        return R.style.AABottomSheetDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Holds the PlayServicesChecker result. Together with userKey it is passed to this
        // trackView call and reused by onResume, which runs after the dialog exists.
        isOnline = PlayServicesChecker.instance.isHuaweiOnly(getContext());
        userKey = AnalyticsTracker.INSTANCE.getAbTestSummary(getContext());

        binding = BreakdownFaultDialogBinding.inflate(LayoutInflater.from(getContext()));

        AnalyticsTracker.INSTANCE.trackView("breakdown second problem", null, isOnline, userKey);

        // Reads the FAULT argument written by newInstance, so the sheet has to be created through
        // newInstance.
        Fault fault = new Gson().fromJson(getArguments().getString("FAULT"), Fault.class);
        binding.title.setText(fault.getTitle());
        binding.subTitle.setText(fault.getQuestion());

        RecyclerView recyclerView = binding.faults;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without sub-faults no adapter is set, so the list stays empty while the title and
        // question still show. The adapter receives this sheet as its third argument.
        if(fault.getFaults()!=null) {
            recyclerView.setAdapter(new FaultListAdapter(fault.getFaults(), getContext(),this));
        }

        binding.cancel.setOnClickListener(this::dismissSheet);
        bottomSheetDialog.setContentView(binding.getRoot());

        return bottomSheetDialog;
    }

    @Override
    public void onDetach() {
        // The activity is notified before super.onDetach, while getActivity still returns it.
        if (getActivity() instanceof BreakdownFaultActivity) {
            ((BreakdownFaultActivity) getActivity()).onFaultSheetDetached();
        }
        super.onDetach();
    }

    private void dismissSheet(View view) {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), getScreenName());
        // getScreenNameWithSuffix may return null, and then no second view is tracked.
        if (screenName != null) {
            AnalyticsTracker.INSTANCE.trackView(screenName, null, isOnline, userKey);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss. Showing after the activity has saved its
        // state therefore doesn't throw, but the add may be lost if that state is later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this,tag);
        ft.commitAllowingStateLoss();
    }
}
