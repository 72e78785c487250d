/*
 * Shows the signed-in user's vehicles for the breakdown flow and starts the breakdown process for
 * the vehicle the user picks. onCreate loads the breakdown config and then the vehicles in one Rx
 * chain, and draws either the list or an error state. loadVehicles stores the config flag in
 * useAdvancedSystem. fetchVehicles, showErrorState and selectVehicle later read that stored flag,
 * so they see false until the config has arrived. Every rendering method rebuilds the RecyclerView
 * adapter, and selectVehicle relies on one already being set.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.breakdown.dialog.BreakdownPromptDialog;
import app.databinding.BreakdownVehicleBinding;
import app.model2.VehicleRecord;
import app.ui2.BaseActivity;
import app.membership.MembershipHelper;
import app.vehicle.dialogs.VehicleDialog;
import app.vehicles.ui.VehicleListAdapter;

import breakdown.BreakdownLauncher;
import breakdown.BreakdownTaskStore;
import breakdown2.BreakdownConfigViewModel;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;
import com.dormevio.android.dormevio.utils.UiHelper;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;

import network2.ErrorMessages;

import schedulers.SchedulerProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import tracing.ClickTracer;

import vehicle.viewmodel.VehicleViewModel;

import java.util.ArrayList;
import java.util.List;

public class BreakdownVehicleActivity extends BaseActivity {

    /**
     * Written by loadVehicles on the io scheduler and read on the main thread; it stays false if
     * the config load fails or has not finished.
     */
    private boolean useAdvancedSystem;

    /**
     * Assigned in onCreate; every method that touches views assumes onCreate has already run.
     */
    BreakdownVehicleBinding binding;

    @Override
    public String getAnalyticsScreenName() {
        return "breakdown vehicle";
    }

    /**
     * Builds a fresh adapter from the pair, with second as the vehicle list and first as the
     * advanced-system flag. The add tile is shown only when the membership details report no
     * vehicles.
     */
    private void renderVehicles(androidx.core.util.Pair<Boolean, List<VehicleRecord>> result) {
        SignInDetails signInDetails = MembershipHelper.getMembershipDetails();
        VehicleListAdapter adapter = new VehicleListAdapter(result.second, result.first);
        binding.progressView.setVisibility(View.GONE);
        binding.vehiclesList.setAdapter(adapter);
        adapter.setAddTileVisible(!signInDetails.hasVehicles());
        binding.subTitleText.setText(R.string.breakdown_vehicle_sub_title);
    }

    /**
     * Runs inside the flatMap, so it runs off the main thread; the flag is saved first so that
     * later calls can reuse it. A user who is not at signed-in level gets an empty list without a
     * vehicle load, e.g. config true and signed out gives Pair(true, []).
     */
    private SingleSource loadVehicles(BreakdownConfig bf) throws Throwable {
        useAdvancedSystem = bf.isUseAdvancedSystem();
        if (!UserSession.getInstance().isSignedInLevel()) {
            final Boolean success = Boolean.valueOf(bf.isUseAdvancedSystem());
            java.util.ArrayList<VehicleRecord> vehicles = new ArrayList<>();
            return Single.just(new androidx.core.util.Pair<>(success, vehicles));
        }
        // For signed-in users, the selected-vehicle list is paired with the same config flag, so
        // renderVehicles receives the same shape from both branches.
        return getViewModelProvider().get(VehicleViewModel.class).loadSelectedVehicles().map(vehicleRecords -> {
            final Boolean success = Boolean.valueOf(bf.isUseAdvancedSystem());
            return new androidx.core.util.Pair<>(success, vehicleRecords);
        });
    }

    /**
     * Reloads only the vehicles and skips the config, reusing the flag stored by an earlier
     * loadVehicles. The progress view is visible from subscription until the result or error
     * arrives.
     */
    private void fetchVehicles() {
        getViewModelProvider().get(VehicleViewModel.class)
                .loadSelectedVehicles()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<VehicleRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        binding.progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<VehicleRecord> vehicleRecords) {
                        binding.progressView.setVisibility(View.GONE);
                        renderVehicles(new androidx.core.util.Pair<>(Boolean.valueOf(useAdvancedSystem), vehicleRecords));
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.progressView.setVisibility(View.GONE);
                        showErrorState();
                    }
                });

    }

    /**
     * Falls back to an empty list with the add tile forced visible, so the user can still add a
     * vehicle, and shows the generic error message on the coordinator layout.
     */
    private void showErrorState() {
        binding.progressView.setVisibility(View.GONE);
        binding.subTitleText.setText(R.string.breakdown_vehicle_sub_title);
        VehicleListAdapter adapter = new VehicleListAdapter(new ArrayList<>(), useAdvancedSystem);
        adapter.setAddTileVisible(true);
        binding.vehiclesList.setAdapter(adapter);
        ErrorMessages.show(binding.coordinatorLayout, getString(R.string.error_sth_went_wrong));
    }

    /**
     * If the membership already has vehicles, only the list is refreshed; otherwise the tap is
     * tracked and the add-vehicle dialog is opened.
     */
    public void addVehicle() {
        SignInDetails signInDetails = MembershipHelper.getMembershipDetails();
        if (signInDetails.hasVehicles()) {
            fetchVehicles();
        } else {
            // tracking
            trackInteraction("breakdown", "vehicle", "add another vehicle", "breakdown vehicle : add another vehicle", "add another vehicle");
            VehicleDialog.Companion.newInstance().show(getSupportFragmentManager(), VehicleDialog.class.getSimpleName());
        }
    }

    /**
     * The cast assumes renderVehicles or showErrorState has already set an adapter, because
     * getAdapter returns null before then. The vehicle is added to the list before the breakdown
     * flow is launched with the stored flag.
     */
    public void selectVehicle(VehicleRecord vehicleDetails) {
        VehicleListAdapter adapter = (VehicleListAdapter) binding.vehiclesList.getAdapter();
        adapter.addVehicle(vehicleDetails);
        BreakdownLauncher.INSTANCE.launch(this, useAdvancedSystem, vehicleDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BreakdownVehicleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.vehiclesList.setLayoutManager(new LinearLayoutManager(this));
        // 16dp is converted to pixels once here and applied to every row by SpacingDecoration.
        binding.vehiclesList.addItemDecoration(new SpacingDecoration(UiHelper.dpToPx(this, 16.0F)));

        // The first observeOn(io) keeps the flatMap into loadVehicles off the main thread, and the
        // second observeOn moves only the final result to the main thread for the view updates.
        getViewModelProvider().get(BreakdownConfigViewModel.class).loadConfig()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.io())
                .flatMap(this::loadVehicles)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<androidx.core.util.Pair<Boolean, List<VehicleRecord>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(androidx.core.util.Pair<Boolean, List<VehicleRecord>> result) {
                        renderVehicles(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorState();
                    }
                });

        // Binds the toolbar to the stored breakdown task before it becomes the action bar, whose
        // title is cleared and which gets an up arrow handled as home below.
        binding.toolBar.bindTask(BreakdownVehicleActivity.class.getSimpleName(), BreakdownTaskStore.loadTask(this));
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * trackStart and trackEnd enclose the whole handler, and the finally block makes trackEnd run
     * on each of the three return paths.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ClickTracer.trackStart(item);
        try {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
                return true;
            }
            if (id == R.id.action_help) {
                // tracking
                trackInteraction("breakdown", "vehicle", "help", "breakdown vehicle : help", "help");

                // The help dialog reads its text and centre alignment from these bundle keys.
                Bundle bundle = new Bundle();
                bundle.putString("MESSAGE", getString(R.string.breakdown_help_vehicle));
                bundle.putInt("MESSAGE_TEXTVIEW_GRAVITY", Gravity.CENTER);
                final BreakdownPromptDialog breakdownPromptDialog = BreakdownPromptDialog.newInstance(bundle);
                breakdownPromptDialog.show(getSupportFragmentManager(), BreakdownPromptDialog.class.getSimpleName());
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.trackEnd();
        }

    }


    /**
     * Gives the first row spacing above it and every row spacing below it, so rows are separated
     * by one gap rather than two. For example, with spacing 48px and three rows there are 48px
     * above row 0 and 48px below each row.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
