/*
 * Tracks a reported breakdown: status responses from the BreakdownViewModel LiveData fill a
 * timeline of messages and update the patrol and car markers on the map. Each device fix is
 * compared with the location stored in the persisted breakdown task; if the user has moved 50 m or
 * more from a non-home location and the network is up, a panel offers to send the new position
 * through a confirmation dialog and the view model. Cancelling goes through a confirmation dialog
 * and then a view-model request, and a closed or vanished breakdown clears the stored task and may
 * lead to a feedback prompt. All prompts go through showPromptDialog, which shows at most one at a
 * time. A missing fine-location permission is requested through an activity-result launcher whose
 * result reruns onMapReady.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vehicles.ui.DetailRowAdapter;

import app.breakdown.dialog.LocationUpdateDialog;
import app.breakdown.dialog.LocationUpdateFailedDialog;
import app.breakdown.dialog.RetryPromptDialog;
import app.breakdown.dialog.TweetPromptDialog;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownResource;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownResponse;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.Message;
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationResponse;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask;
import com.dormevio.android.dormevio.ui.common.activities.BaseMapActivity;
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity;
import com.dormevio.android.dormevio.utils.DateTimeUtils;
import com.dormevio.android.dormevio.utils.LocationHelper;
import com.dormevio.android.dormevio.utils.MapBoundsUtils;
import com.dormevio.android.dormevio.utils.TextHelper;
import com.dormevio.android.dormevio.utils.UiHelper;

import app.databinding.ActivityBreakdownTrackerBinding;

import app.ui.TimelineDecoration;

import tracing.ClickTracer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.viewmodel.LocationViewModel;

import app.maps.GeoBounds;
import app.maps.GeoPoint;
import app.maps.MapFacade;

import network2.ErrorMessages;
import network2.NetworkChecker;

import app.base.LocationPromptDialog;

import dialogs.RatingPromptDialog;

import retrofit2.Response;

import breakdown.BreakdownTaskStore;

import app.ui.dialog.CancelReportDialog;
import app.ui.dialog.NoBreakdownDialog;
import app.ui.dialog.NotificationSettingsDialog;

import breakdown.arch.BreakdownViewModel;

/**
 * Observes status responses itself and receives callbacks from the location-update,
 * location-update-failed and cancel-report dialogs.
 */
public class BreakdownTrackerActivity extends BaseMapActivity implements
    LocationUpdateDialog.LocationUpdateListener, LocationUpdateFailedDialog.LocationUpdateListener, CancelReportDialog.CancelReportListener,
    Observer<Response<BreakdownStatusResponse>> {

    private static final String TAG = "BreakdownTrackerActivity";

    /**
     * Shared by every prompt that showPromptDialog opens, so a lookup by this tag tells whether
     * any prompt is already on screen.
     */
    private static final String DIALOG_TAG = "DIALOG_TAG";
    /**
     * Ids accepted by showPromptDialog; any other value makes it throw IllegalStateException.
     */
    private static final int DIALOG_TWEET = 1;
    private static final int DIALOG_LOCATION_REQUIRED = 2;
    private static final int DIALOG_BREAKDOWN_RATING = 3;
    private static final int DIALOG_NOTIFICATION_SETTINGS = 4;
    private static final int DIALOG_LOCATION_UPDATE = 5;
    private static final int DIALOG_LOCATION_UPDATE_ERROR = 6;
    private static final int DIALOG_CANCEL_REPORT = 7;
    private static final int DIALOG_NO_BREAKDOWN = 8;
    private static final int DIALOG_RETRY_PROMPT = 9;

    /**
     * Passed to PermissionsActivity and matched against the "requestCode" extra of the returned
     * Intent in handleLocationPermissionResult.
     */
    private static final int PERMISSIONS_REQUEST_FOR_BREAKDOWN = 11;

    /**
     * Registered as a field initialiser because activity-result launchers have to be registered
     * before the activity reaches STARTED; it is unregistered in onDestroy.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            BreakdownTrackerActivity.this.handleLauncherResult(result);
        });
    /**
     * Timeline of status messages; showFeedbackPrompt reads its first row title as the report
     * time.
     */
    DetailRowAdapter adapter;
    /**
     * Patrol position set by applyResource, drawn with the patrol pin; it becomes 0,0 when the
     * resource carries no location.
     */
    GeoPoint breakdownLocation;
    /**
     * Info-window text for the patrol marker, built as resource type, registration label and
     * registration.
     */
    String vehicleInfo;
    protected MapFacade map;
    private BottomSheetBehavior<? extends View> bottomSheet;
    ActivityBreakdownTrackerBinding binding;
    /**
     * Last device fix accepted for map drawing; only replaced once a fix lies at least 10 m from
     * it.
     */
    protected Location lastLocation;
    /**
     * Car position: seeded in onCreate from the stored task when that point is not zero, then
     * overwritten by each status response that carries a breakdown location.
     */
    GeoPoint carLocation;
    /**
     * Fix captured when the update-location panel is expanded; handed to the location-update and
     * location-update-failed dialogs.
     */
    Location pendingLocation;
    /**
     * Set once the notification-settings prompt has been shown, so observeBreakdown offers it at
     * most once per activity instance.
     */
    private boolean ratingShown;

    /**
     * With an empty or null status value the spinner stays visible and the previous ETA text is
     * kept.
     */
    private void updateStatusText(BreakdownStatusResponse breakdownStatusResponse) {
        if (!TextHelper.isNullOrEmpty(breakdownStatusResponse.getStatusValue())) {
            binding.etcProgress.setVisibility(View.GONE);
            binding.etaView.setText(breakdownStatusResponse.getStatusValue());
        }
    }

    /**
     * A missing breakdown location turns into GeoPoint(0,0) rather than null; updateMap skips
     * moving the camera when the bounds centre has a zero coordinate.
     */
    private void applyResource(BreakdownResource breakdownResource) {
        breakdownLocation =
            new GeoPoint(breakdownResource.getBreakdownLocation() != null ? breakdownResource.getBreakdownLocation().getLat() : 0,
                breakdownResource.getBreakdownLocation() != null ? breakdownResource.getBreakdownLocation().getLon() : 0);
        vehicleInfo =
            breakdownResource.getResourceType() + " " + getString(R.string.vehicle_reg_colon) + " " + breakdownResource.getVehicleReg();
    }

    /**
     * Dialogs are created here from the current field values, so pendingLocation must be set
     * before the location-update ids are used.
     */
    void showPromptDialog(int dialogType) {
        // If a prompt is already being shown, we don't want to start another.
        if (getSupportFragmentManager().findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }

        DialogFragment newDialog;

        switch (dialogType) {
            case DIALOG_TWEET:
                newDialog = TweetPromptDialog.newInstance();
                break;

            case DIALOG_LOCATION_REQUIRED:
                newDialog = LocationPromptDialog.newInstanceFrom(this, "breakdown tracking");
                break;

            case DIALOG_BREAKDOWN_RATING:
                newDialog = RatingPromptDialog.newInstance(
                    getString(R.string.breakdown_report_rating_message_neutral),
                    getString(R.string.rating_message_positive),
                    getString(R.string.breakdown_rating_message_negative),
                    1,
                    "breakdown reported");
                break;

            case DIALOG_NOTIFICATION_SETTINGS:
                newDialog = NotificationSettingsDialog.newInstance();
                break;

            case DIALOG_LOCATION_UPDATE:
                newDialog = LocationUpdateDialog.newInstance(pendingLocation);
                break;

            case DIALOG_LOCATION_UPDATE_ERROR:
                newDialog = LocationUpdateFailedDialog.newInstance(pendingLocation);
                break;

            case DIALOG_CANCEL_REPORT:
                newDialog = CancelReportDialog.newInstance();
                break;

            case DIALOG_NO_BREAKDOWN:
                newDialog = NoBreakdownDialog.newInstance();
                break;
            case DIALOG_RETRY_PROMPT:
                newDialog = new RetryPromptDialog();
                break;

            default:
                // Reached only for an id outside the DIALOG_ constants.
                throw new IllegalStateException("Unexpected value: " + dialogType);
        }

        // Showing with DIALOG_TAG is what lets the check at the top find this dialog and block the
        // next one.
        newDialog.show(getSupportFragmentManager(), DIALOG_TAG);
    }

    /**
     * Offers notification settings once when notifications are off, then subscribes this activity
     * to status updates; with the activity as lifecycle owner, LiveData delivers only while it is
     * started and drops the observer on destroy.
     */
    public void observeBreakdown() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (!ratingShown) {
                this.showPromptDialog(DIALOG_NOTIFICATION_SETTINGS);
                ratingShown = true;

            }
        }
        BreakdownViewModel viewModel = getViewModelProvider().get(BreakdownViewModel.class);
        viewModel.observeStatusResponse().observe(this, this);
    }

    /**
     * A height above zero means the map view has been measured; camera moves are skipped before
     * that.
     */
    private boolean isMapLaidOut() {
        return getMapFragmentView() != null && getMapFragmentView().getHeight() > 0;
    }

    public void openSafetyAdvice() {
        startActivity(new Intent(this, BreakdownSafetyAdviceActivity.class));
        trackInteraction("breakdown", "breakdown tracking", "SafetyAdvice", "breakdown tracking : safety advice ", "need safety advice");
    }

    /**
     * Without fine-location permission it starts PermissionsActivity, and the result later reruns
     * this method via handleLocationPermissionResult; with permission it centres the map on the
     * next layout pass. It reads bottomSheet, which onCreate assigns.
     */
    @Override
    public void onMapReady(MapFacade mapFacade) {
        this.map = mapFacade;
        map.clearMap();

        boolean partner = true;
        map.configureUiSettings(partner, false, false);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionsActivity.start(this, PERMISSIONS_REQUEST_FOR_BREAKDOWN, permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // The listener removes itself in centreMapOnLocation, so centring happens on the first
            // layout only.
            Objects.requireNonNull(getMapFragmentView()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    centreMapOnLocation(view, this);
                }
            });
            // Forces a layout pass so the listener fires even when the view has already been laid
            // out.
            getMapFragmentView().requestLayout();
            // Top padding of 50 dp and bottom padding equal to the sheet's peek height keep
            // markers out from under the toolbar area and the bottom sheet.
            map.setPadding(0, UiHelper.dpToPx(this, 50), 0, bottomSheet.getPeekHeight());
        }
    }

    /**
     * Two independent checks run on each non-null fix: the map is redrawn only after 10 m of
     * movement, while the comparison with the stored task runs on every fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        // Example: a fix 8 m from lastLocation leaves lastLocation and the map unchanged; one 12 m
        // away replaces it and redraws if the map view has a height.
        if (lastLocation == null || lastLocation.distanceTo(location) >= 10) { // metres
            lastLocation = location;
            if (getMapFragmentView() != null && getMapFragmentView().getHeight() > 0) {
                updateMap(location);
            }
        }
        BreakdownTask task = BreakdownTaskStore.loadTask(this);
        if (!TextUtils.isEmpty(task.breakdownTaskId) && task.locationInfo != null
            && task.locationInfo.getGps() != null) {
            Location updateLocation = new Location("");
            updateLocation.setLatitude(task.locationInfo.getGps().getLatitude());
            updateLocation.setLongitude(task.locationInfo.getGps().getLongitude());

            // Example: a fix 120 m from the stored GPS point with atHomeAddress false expands the
            // panel (when the network is available); at 40 m, or at a home address, the panel
            // collapses.
            if (task.atHomeAddress || updateLocation.distanceTo(location) < 50) {
                binding.updateLocationLayout.collapse();
                binding.topRow.setVisibility(View.VISIBLE);
            } else {
                if (NetworkChecker.isNetworkAvailable(this)) {
                    // Expand is posted to the view's queue so it runs after the current callback
                    // returns.
                    binding.updateLocationLayout.post(binding.updateLocationLayout::expand);
                    binding.topRow.setVisibility(View.GONE);
                    // With no network nothing changes, so the panel keeps its previous state and
                    // pendingLocation is not replaced.
                    pendingLocation = location;
                }
            }
        }
    }

    /**
     * Only opens the confirmation dialog; the request is sent when the dialog calls back
     * onCancelBreakdown.
     */
    public void cancelBreakdown() {
        this.showPromptDialog(DIALOG_CANCEL_REPORT);
        trackInteraction("breakdown", "breakdown tracking", "cancel", "breakdown tracking : cancel breakdown", "cancel breakdown");
    }

    /**
     * Buttons are disabled while the request is in flight and results are handled on the main
     * thread. On success the stored task is cleared with no feedback prompt (false) and the
     * activity finishes 3 s later; on error the controls are re-enabled and the cancel button,
     * hidden by onCancelBreakdown, is shown again.
     */
    public void sendCancelBreakdown(String reason) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.safetyAdviceButton.setEnabled(false);
        binding.cancelButton.setEnabled(false);

        BreakdownViewModel viewModel = getViewModelProvider().get(BreakdownViewModel.class);

        viewModel.cancelBreakdown(reason).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CancelBreakdownResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CancelBreakdownResponse cancelBreakdownResponse) {
                setProgressVisible(BreakdownTrackerActivity.this, false);
                showMessage(BreakdownTrackerActivity.this, BreakdownTrackerActivity.this.getString(R.string.bss_breakdown_cancelled));
                // Keeps the cancelled message on screen for 3000 ms before the activity closes.
                new Handler(Looper.getMainLooper()).postDelayed(BreakdownTrackerActivity.this::finish, 3000);
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                binding.cancelButton.setVisibility(View.VISIBLE);
                showMessage(BreakdownTrackerActivity.this, BreakdownTrackerActivity.this.getString(R.string.bss_breakdown_cancelled_error));
                binding.progressBar.setVisibility(View.GONE);
                binding.safetyAdviceButton.setEnabled(true);
                binding.cancelButton.setEnabled(true);
            }
        });

    }

    /**
     * Hides the panel without sending anything; pendingLocation is left as it is.
     */
    public void ignoreLocationChange() {
        this.trackInteraction("breakdown", "breakdown tracking", "ignore location change", "breakdown tracking : ignore location change",
            "ignore location change");
        binding.updateLocationLayout.collapse();
        binding.topRow.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the confirmation dialog, which is built with the current pendingLocation.
     */
    public void updateLocation() {
        trackInteraction("breakdown", "breakdown tracking", "update location", "breakdown tracking : update location", "update location");
        binding.updateLocationLayout.collapse();
        showPromptDialog(DIALOG_LOCATION_UPDATE);
        binding.topRow.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the location dialogs. Without a stored task id nothing is sent. On failure the
     * error dialog is opened with pendingLocation so the update can be retried.
     */
    @Override
    public void onLocationUpdate(Location location) {
        if (TextUtils.isEmpty(BreakdownTaskStore.loadTask(this).breakdownTaskId)) {
            return;
        }

        binding.progressBar.setVisibility(View.VISIBLE);

        BreakdownViewModel viewModel = getViewModelProvider().get(BreakdownViewModel.class);
        viewModel.updateLocation(location).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<UpdateBreakdownLocationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UpdateBreakdownLocationResponse updateBreakdownLocationResponse) {
                binding.progressBar.setVisibility(View.GONE);
                // The restarted polling posts to a new status LiveData: observe that one.
                viewModel.observeStatusResponse().observe(BreakdownTrackerActivity.this, BreakdownTrackerActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                showMessage(BreakdownTrackerActivity.this, BreakdownTrackerActivity.this.getString(R.string.bss_breakdown_location_updated_error));
                showPromptDialog(DIALOG_LOCATION_UPDATE_ERROR);
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The first timeline title is parsed as the report time and whole days are counted by integer
     * division: 23 h 59 m gives 0 and the tweet prompt, 25 h gives 1 and the no-breakdown dialog.
     * An empty timeline also leads to the no-breakdown dialog.
     */
    void showFeedbackPrompt() {
        String reportedTime = adapter.getFirstTitle();
        if (reportedTime != null) {
            long reportedMs = DateTimeUtils.parseTimeMillis(reportedTime);
            long nowMs = new Date().getTime();
            long days = (nowMs - reportedMs) / DateUtils.DAY_IN_MILLIS;
            if (days < 1) {
                showPromptDialog(DIALOG_TWEET);
                // Records when a breakdown was last tracked within a day of its report.
                AppPreferences.setHappyBreakdownTrackedTime(nowMs);
                return;
            }
        }

        showPromptDialog(DIALOG_NO_BREAKDOWN);
    }

    /**
     * Requires the layout's toolbar to provide a support action bar; otherwise it throws
     * IllegalStateException.
     */
    protected void setupToolbar() {
        setSupportActionBar(binding.toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.track_your_rescue);
        } else {
            throw new IllegalStateException("Support Action Bar was not found");
        }
    }

    /**
     * Proceeds only when the returned Intent carries this screen's request code and the result
     * code is 2; it then starts location updates and reruns onMapReady with the existing map.
     */
    void handleLocationPermissionResult(ActivityResult result) {
        if (result != null && result.getData() != null && result.getData().getIntExtra("requestCode", -1) ==
            PERMISSIONS_REQUEST_FOR_BREAKDOWN && result.getResultCode() == 2) {
            getViewModelProvider().get(LocationViewModel.class).startLocationUpdates(false);

            onMapReady(map);
        }
    }

    /**
     * TreeSet orders messages by Message's natural ordering and drops any that compare equal; the
     * three parallel arrays share one index per message. A null or empty list clears the adapter
     * with nulls.
     */
    void showMessages(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            // Order the messages by their natural ordering
            Set<Message> orderedMessages = new TreeSet<>(messages);

            String[] message = new String[orderedMessages.size()];
            String[] time = new String[orderedMessages.size()];
            String[] types = new String[orderedMessages.size()];

            int i = 0;
            for (Message m : orderedMessages) {
                message[i] = m.getMsg();
                // The time of day is formatted to display in the message list for display purposes.
                time[i] = DateTimeUtils.formatTimeOfDay(m.getTimestamp());
                types[i] = String.valueOf(m.getBreakdownMsgId());
                i++;
            }

            adapter.setDetails(time, message, types);
        } else {
            adapter.setDetails(null, null, null);
        }
    }

    /**
     * Lets RESULT_OK and result code 2 through; handleLocationPermissionResult then acts only on
     * 2.
     */
    private void handleLauncherResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK || result.getResultCode() == 2) {
            handleLocationPermissionResult(result);
        }
    }
    //region input handlers
    private static void onCancelButtonClick(BreakdownTrackerActivity activity, View v) {
        // begin and end bracket the handler, with end in finally so tracing closes even if the
        // handler throws; the other click wrappers follow the same pattern.
        ClickTracer.begin(v);
        try {
            activity.handleCancelClick(v);
        } finally {
            ClickTracer.end();
        }
    }

    private void handleCancelClick(View v) {
        cancelBreakdown();
    }

    private static void onSafetyAdviceButtonClick(BreakdownTrackerActivity activity, View v) {
        ClickTracer.begin(v);
        try {
            activity.handleSafetyAdviceClick(v);
        } finally {
            ClickTracer.end();
        }
    }

    private void handleSafetyAdviceClick(View v) {
        openSafetyAdvice();
    }

    private static void onUpdateLocationButtonClick(BreakdownTrackerActivity activity, View v) {
        ClickTracer.begin(v);
        try {
            activity.handleUpdateLocationClick(v);
        } finally {
            ClickTracer.end();
        }
    }

    private void handleUpdateLocationClick(View v) {
        updateLocation();
    }

    private static void onIgnoreLocationButtonClick(BreakdownTrackerActivity activity, View v) {
        ClickTracer.begin(v);
        try {
            activity.handleIgnoreLocationClick(v);
        } finally {
            ClickTracer.end();
        }
    }

    private void handleIgnoreLocationClick(View v) {
        ignoreLocationChange();
    }
    //endregion

    //region lifecycle handlers
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding must exist before setupToolbar, the adapter must be attached
        // before observeBreakdown since updates write into it, and bottomSheet must be set before
        // onMapReady uses its peek height.
        super.onCreate(savedInstanceState);

        binding = ActivityBreakdownTrackerBinding.inflate(getLayoutInflater());
        setContentWithMap(binding.getRoot(), R.id.mapContainer);

        setupToolbar();

        RecyclerView messageList = binding.messageList;
        messageList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        binding.etcProgress.setVisibility(View.VISIBLE);
        adapter = new DetailRowAdapter();

        if (carLocation == null) {
            BreakdownTask loadedTask = BreakdownTaskStore.loadTask(this);
            if (!TextUtils.isEmpty(loadedTask.breakdownTaskId) && loadedTask.locationInfo != null
                && loadedTask.locationInfo.getGps() != null) {
                GeoPoint geoPoint = new GeoPoint(loadedTask.locationInfo.getGps().getLatitude(),
                    loadedTask.locationInfo.getGps().getLongitude());
                // A zero point is skipped so no car marker is placed at 0,0.
                if (!geoPoint.isZero()) {
                    carLocation = geoPoint;
                }
            }
        }

        messageList.setAdapter(adapter);
        messageList.addItemDecoration(new TimelineDecoration(this));

        // Subscribing here may deliver a value at once when the activity starts, so the timeline
        // adapter is attached first.
        observeBreakdown();

        RecyclerView recyclerView = messageList;

        scheduleRatingPrompt(recyclerView);

        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet);
        // The 380 dp peek height also becomes the map's bottom padding in onMapReady.
        int peekHeight = UiHelper.dpToPx(this, 380);
        bottomSheet.setPeekHeight(peekHeight);

        binding.cancelButton.setOnClickListener(v -> BreakdownTrackerActivity.onCancelButtonClick(this, v));
        binding.safetyAdviceButton.setOnClickListener(v -> BreakdownTrackerActivity.onSafetyAdviceButtonClick(this, v));
        binding.updateLocationButton.setOnClickListener(v -> BreakdownTrackerActivity.onUpdateLocationButtonClick(this, v));
        binding.updateIgnoreButton.setOnClickListener(v -> BreakdownTrackerActivity.onIgnoreLocationButtonClick(this, v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the launcher registered at construction.
        if (permissionLauncher != null) {
            permissionLauncher.unregister();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reports that the activity was reopened from a notification with the new intent.
        AnalyticsTracker.INSTANCE.trackNotificationOpen(this, intent, null, trackingEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_breakdown);
        // Checked on every resume; showPromptDialog's tag check stops repeated prompts from
        // stacking.
        if (LocationHelper.isLocationOff(this) || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            this.showPromptDialog(DIALOG_LOCATION_REQUIRED);
        }
    }
    //endregion

    @Override
    public String getScreenName() {
        return "breakdown tracking";
    }

    @Override
    public void onChanged(Response<BreakdownStatusResponse> response) {
        if (response == null) {
            showStatus(ErrorMessages.getErrorMessage(this));
        } else {
            BreakdownStatusResponse breakdownStatus = null;
            try {
                breakdownStatus = response.body();
            } catch (Exception ex) {
                AppLog.logVerbose(TAG, "error" + ex);
            }

            handleResponse(breakdownStatus, response.isSuccessful());
        }
    }

    /**
     * Example: a successful response with noBreakdownFound true shows the retry prompt when the
     * stored task id is valid, otherwise it clears the task and shows the feedback prompt; a
     * failed response only shows the generic error.
     */
    private void handleResponse(BreakdownStatusResponse breakdownStatus, boolean isSuccess) {
        if (hasBreakdown(breakdownStatus)) {
            updateStatusText(breakdownStatus);
            showMessages(breakdownStatus.getMessages());

            // A closed breakdown clears the task, offers feedback and skips the map update.
            if (handleBreakdownClosed(breakdownStatus)) {
                return;
            }

            if (hasBreakdownLocation(breakdownStatus) && breakdownStatus.getResource() != null) {
                applyResource(breakdownStatus.getResource());
            }

            if (breakdownStatus.getBreakdownLocation() != null) {
                carLocation = new GeoPoint(breakdownStatus.getBreakdownLocation().getLat(),
                    breakdownStatus.getBreakdownLocation().getLon());
            }

            // Redraws only after the map view is measured and when at least one point exists,
            // which keeps the bounds builder in updateMap from being empty.
            if (isMapLaidOut() && (lastLocation != null || breakdownLocation != null || carLocation != null)) {
                updateMap(lastLocation);
            }
        } else {
            if (isSuccess) {
                // There should be a breakdown, but the server says otherwise. Check to see if we
                // should show a retry prompt to ask the user to check their breakdown again.
                BreakdownTask task = BreakdownTaskStore.loadTask(this);
                if (task.isTaskIdValid()) {
                    showPromptDialog(DIALOG_RETRY_PROMPT);
                } else {
                    clearBreakdownTask(true);
                }
            } else {
                // The request didn't work, but we don't know why. Give a generic error.
                showStatus(ErrorMessages.getErrorMessage(this));
            }
        }
    }

    private boolean hasBreakdown(BreakdownStatusResponse breakdownStatus) {
        return breakdownStatus != null && !breakdownStatus.getNoBreakdownFound();
    }

    private boolean hasBreakdownLocation(BreakdownStatusResponse breakdownStatus) {
        return breakdownStatus.getResource() != null && breakdownStatus.getResource().getBreakdownLocation() != null;
    }

    /**
     * Prompts only when this version is neither rated nor already asked and the report is under 4
     * minutes old: a report 2 minutes ago opens the rating dialog 3 s later. The report time is
     * then reset to 0, so later launches see a gap far over 4 minutes and do not prompt again.
     */
    private void scheduleRatingPrompt(RecyclerView recyclerView) {
        String currentVersion = getString(R.string.app_version_name);
        boolean showFeedbackForThisVersion =
            !currentVersion.equals(AppPreferences.getRatedVersion()) && !currentVersion.equals(AppPreferences.getReportedRatedAskedVersion());

        if (showFeedbackForThisVersion) {
            long trackingTimeMs = AppPreferences.getBreakdownReportTime();
            if (System.currentTimeMillis() - trackingTimeMs < TimeUnit.MINUTES.toMillis(4)) {
                recyclerView.postDelayed(BreakdownTrackerActivity.this::showRatingDialog, 3000);
            }

            AppPreferences.setBreakdownReportTime(0);
        }
    }

    /**
     * Returns true after clearing the task when the breakdown is closed; otherwise shows the
     * cancel button when the response carries a task id.
     */
    private boolean handleBreakdownClosed(BreakdownStatusResponse breakdownStatus) {
        if (breakdownStatus.isBreakdownClosed()) {
            clearBreakdownTask(true);
            return true;
        } else {
            if (!TextUtils.isEmpty(breakdownStatus.getBreakdownTaskId())) {
                binding.cancelButton.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    /**
     * Clears the stored task and hides the cancel button; the flag decides whether the feedback
     * prompt follows.
     */
    static void setProgressVisible(BreakdownTrackerActivity activity, boolean visible) {
        activity.clearBreakdownTask(visible);
    }

    static void showMessage(BreakdownTrackerActivity activity, String messageText) {
        activity.showStatus(messageText);
    }

    /**
     * Removes the persisted task and hides the cancel button; with true it continues into
     * showFeedbackPrompt.
     */
    private void clearBreakdownTask(boolean isProgressVisible) {
        BreakdownTaskStore.clearStoredTask(this);
        binding.cancelButton.setVisibility(View.GONE);
        if (isProgressVisible) {
            showFeedbackPrompt();
        }
    }

    /**
     * Shows the text in the coordinator layout through ErrorMessages.
     */
    private void showStatus(String messageText) {
        ErrorMessages.displayMessage(binding.coordinatorLayout, messageText);
    }

    /**
     * Clears and redraws the patrol and car markers; the device fix only widens the bounds and
     * gets no marker. LatLngBounds.Builder.build throws when nothing was included, so callers pass
     * a fix or ensure a marker point exists.
     */
    private void updateMap(Location lastLocation) {
        if (map == null) {
            return;
        }

        map.clearMap();

        LatLngBounds.Builder mapBounds = new LatLngBounds.Builder();

        if (breakdownLocation != null) {
            map.addInfoMarker(
                breakdownLocation,
                BitmapFactory.decodeResource(getResources(), R.drawable.pin_patrol),
                vehicleInfo);
            mapBounds.include(breakdownLocation.getLatLng());
        }

        if (carLocation != null) {
            map.addInfoMarker(
                carLocation,
                BitmapFactory.decodeResource(getResources(), R.drawable.pin_car),
                getString(R.string.car_info_window_text));
            mapBounds.include(carLocation.getLatLng());
        }

        if (lastLocation != null) {
            mapBounds.include(new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()).getLatLng());
        }

        GeoBounds bounds = new GeoBounds(mapBounds.build());
        // A centre with a zero latitude or longitude, such as one from the 0,0 fallback patrol
        // point alone, leaves the camera where it is.
        if (bounds.getCenter().getLatitude() != 0 && bounds.getCenter().getLongitude() != 0) {
            // With both markers the camera fits the bounds with 50 dp padding; otherwise it
            // centres on the bounds' centre.
            if (breakdownLocation != null && carLocation != null) {
                MapBoundsUtils.moveCameraToBounds(map, bounds, UiHelper.dpToPx(getApplicationContext(), 50));
            } else {
                map.moveToLatLngZoom(bounds.getCenter());
            }
        }
    }

    /**
     * Uses the last accepted fix or the best last-known location; with neither, the map falls back
     * to moveToFitRouteBounds. The listener is then removed so later layouts do not move the
     * camera.
     */
    public void centreMapOnLocation(View v, View.OnLayoutChangeListener onLayoutChangeListener) {
        Location last = lastLocation != null ? lastLocation : LocationHelper.getBestLastKnownLocation(this);
        if (last != null) {
            updateMap(last);
        } else {
            map.moveToFitRouteBounds();
        }

        v.removeOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * Hides the cancel button at once so it cannot be pressed twice; the error path in
     * sendCancelBreakdown shows it again.
     */
    @Override
    public void onCancelBreakdown(String reason) {
        binding.cancelButton.setVisibility(View.GONE);
        sendCancelBreakdown(reason);
        showStatus(BreakdownTrackerActivity.this.getString(R.string.bss_cancelling_breakdown));
    }

    /**
     * Runs 3 s after scheduling, so it checks isFinishing first; it records the cool-off time
     * before showing the rating prompt.
     */
    private void showRatingDialog() {
        if (!isFinishing()) {
            AppPreferences.setTrackerRateCoolOff(System.currentTimeMillis());
            this.showPromptDialog(DIALOG_BREAKDOWN_RATING);
        }
    }
}
