/*
 * Shows the warning lights of one manufacturer, grouped by colour, and opens a detail screen for
 * the light the user taps. onCreate reads the manufacturer name, id and breakdown-redirect flag,
 * either from extras or, when the intent has a data URI, from its query parameters. It then
 * fetches that manufacturer's lights and sorts them by group rank and name on an IO thread. Group
 * headers are placed ahead of the lights in one flat list for WarningLightsAdapter. A tap goes
 * through onWarningLightSelected to the detail screen via resultLauncher. The breakdownRedirect
 * flag decides how the screen exits: it either finishes back to its caller, passing on an OK
 * result, or relaunches ManufacturersActivity.
 */
package com.dormevio.android.dormevio.ui.warnings;

import tracing.ClickTracer;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse;
import com.dormevio.android.dormevio.AAApplication;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;

import app.ui2.BaseActivity;
import app.databinding.ManufacturerWarningListsBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import network2.ErrorMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity to display manufacturer warning lights list.
 */
public class ManufacturersWarningLightsActivity extends BaseActivity implements WarningLightsAdapter.WarningLightClickListener {

    // Inputs.
    public static final String KEY_MANUFACTER_NAME = "manufacturer_name";
    /**
     * These keys name both the intent extras and the URI query parameters; ManufacturersActivity
     * sends the name and id keys as extras.
     */
    public static final String KEY_MANUFACTER_ID = "manufacturer_id";
    public static final String KEY_BREAKDOWN_REDIRECT = "breakdown_redirect";
    String manufacturerName;
    /**
     * Stays -1 when the extra is missing.
     */
    int manufacturerId;
    /**
     * False when the extra or the query parameter is absent.
     */
    boolean breakdownRedirect;


    ManufacturerWarningListsBinding binding;
    WarningLightsAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    androidx.activity.result.ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        binding = ManufacturerWarningListsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.bss_warning_lights);

        //getting inputs
        final Intent intent = this.getIntent();
        if (null == intent) {
            throw new RuntimeException("Manufacturer name and id were not passed in the activity call");
        }

        AppLog.logNotice("TEST", "intent " + intent.getData() + " intent.getStringExtra(KEY_MANUFACTER_NAME) " + intent.getStringExtra(KEY_MANUFACTER_NAME));
        // With no data URI, the caller supplied extras, as ManufacturersActivity does. Otherwise
        // the values come from the URI's query string, e.g.
        // manufacturer_name=X&manufacturer_id=12&breakdown_redirect=true gives id 12 and the flag
        // set.
        if (intent.getData() == null) {
            this.manufacturerName = intent.getStringExtra(KEY_MANUFACTER_NAME);
            this.manufacturerId = intent.getIntExtra(KEY_MANUFACTER_ID, -1);
            this.breakdownRedirect = intent.getBooleanExtra(KEY_BREAKDOWN_REDIRECT, false);
        } else {
            this.manufacturerName = intent.getData().getQueryParameter(KEY_MANUFACTER_NAME);
            // Integer.parseInt throws NumberFormatException when the id parameter is missing or
            // not a whole number, which aborts onCreate.
            this.manufacturerId = Integer.parseInt(intent.getData().getQueryParameter(KEY_MANUFACTER_ID));
            this.breakdownRedirect = intent.getData().getBooleanQueryParameter(KEY_BREAKDOWN_REDIRECT, false);
        }

        //if breakdown redirect then hide back button
        if (this.breakdownRedirect) {
            // In breakdown mode the back button is hidden, so the toolbar's up arrow is left to
            // close the screen.
            binding.backButton.setVisibility(View.GONE);
        }

        //setting up manufacturer name
        binding.backButton.setOnClickListener(v -> handleBackClick(this, v));
        binding.manufacturerText.setText(this.manufacturerName);

        //setting up warning lights list
        final androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this);
        // The adapter gets the same layout manager the list uses, so a tapped group header can
        // scroll the list.
        adapter = new WarningLightsAdapter(this, this, linearLayoutManager);
        binding.warningListsView.setLayoutManager(linearLayoutManager);
        binding.warningListsView.setAdapter(adapter);
        binding.warningListsView.setHasFixedSize(false);
        binding.warningListsView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Registered in onCreate because AndroidX requires registration before the activity is
        // started; results arrive in onResultReturned.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResultReturned);
        binding.progressView.setVisibility(View.VISIBLE);

        // Fetched once per onCreate, not on each resume as in ManufacturersActivity.
        APIManager.Companion.getInstance()
                .getAaWebApi()
                .getWarningLights(this.manufacturerId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(new Function<WarningLightsResponse, List<Object>>() {
                    // Compares by the rank toRank gives each group, then by name, both with
                    // String.compareTo. Example: an Amber light named "Bulb" against a Red light
                    // named "Oil" compares "1" with "0", so the Red light comes first. Two Red
                    // lights fall back to name order.
                    private int compareLights(final WarningLightsResponse.WarningLight _light1, final WarningLightsResponse.WarningLight _light2) {
                        final String g1 = toRank(_light1.getGroup());
                        final String g2 = toRank(_light2.getGroup());
                        final int c = g1.compareTo(g2);
                        if (c != 0) {
                            return c;
                        }

                        return _light1.getName().compareTo(_light2.getName());
                    }

                    @Override
                    public List<Object> apply(final WarningLightsResponse _response) {
                        List<Object> list = new ArrayList<>();
                        ArrayList<WarningLightsResponse.WarningLight> warningLights = _response.getWarningLights();
                        // The sort below reorders this same warningLights list in place after this
                        // call.
                        AAApplication.setWarningLights(warningLights);

                        String group = null;

                        Collections.sort(warningLights, (_o1, _o2) -> compareLights(_o1, _o2));

                        List<WarningLightsAdapter.GroupHeader> groupHeaders = new ArrayList<>();

                        // A header is created whenever a light's group differs from the previous
                        // light's group. group starts as null, so the first light always opens a
                        // header.
                        for (int i = 0; i < warningLights.size(); i++) {
                            if (!warningLights.get(i).getGroup().equals(group)) {
                                group = warningLights.get(i).getGroup();
                                WarningLightsAdapter.GroupHeader groupHeader = new WarningLightsAdapter.GroupHeader();
                                groupHeader.setGroup(warningLights.get(i).getGroup());
                                groupHeaders.add(groupHeader);
                            }
                            list.add(warningLights.get(i));
                        }

                        if (!groupHeaders.isEmpty()) {
                            // All headers go to the front, ahead of every light, instead of
                            // between the lights. For example, Red A, Red B and Amber C give [Red
                            // header, Amber header, A, B, C]. The adapter then uses a header tap
                            // to jump to the first light of that group.
                            list.addAll(0, groupHeaders);
                        }

                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Object>>() {

                    @Override
                    public void onSubscribe(final Disposable _d) {
                        //do nothing
                    }

                    @Override
                    public void onSuccess(final List<Object> _items) {
                        //response received, stop progress indicator
                        if (null != binding.progressView) {
                            binding.progressView.setVisibility(View.GONE);
                        }

                        // Either outcome hides the progress view first; a null item list is shown
                        // as the same error as a failed request.
                        if (null == _items) {
                            //show error
                            ErrorMessages.showError(binding.warningListsView, ErrorMessages.getErrorMessage(ManufacturersWarningLightsActivity.this));
                        } else {
                            adapter.setItems(_items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //response received, stop progress indicator
                        if (null != binding.progressView) {
                            binding.progressView.setVisibility(View.GONE);
                        }

                        //show error
                        ErrorMessages.showError(binding.warningListsView, ErrorMessages.getErrorMessage(ManufacturersWarningLightsActivity.this));
                    }
                });
    }

    /**
     * Ensures group by item order independently from string values
     */
    private String toRank(final String _group) {
        // "Red", "Amber", "Green" and "Other" get ranks "0" to "3", and any other group gets "4".
        // Sorting therefore follows that fixed colour order instead of alphabetical order.
        // Single-character ranks compare correctly as strings. A null group throws
        // NullPointerException in the switch.
        switch (_group) {
            case "Red":
                return "0";
            case "Amber":
                return "1";
            case "Green":
                return "2";
            case "Other":
                return "3";
            default:
                return "4";

        }
    }

    /**
     * Back button click, wrapped in the click tracing calls.
     */
    private static void handleBackClick(final ManufacturersWarningLightsActivity _activity, final View _v) {
        // Exit is called on both paths, as in the other tracing wrappers.
        ClickTracer.onClickEnter(_v);
        try {
            _activity.onCloseClick(_v);
            ClickTracer.onClickExit();
        } catch (final Throwable t) {
            ClickTracer.onClickExit();
            throw t;
        }
    }

    private void onCloseClick(final View _v) {
        returnToManufacturers();
    }

    private void onResultReturned(final ActivityResult _activityResult) {
        // Only RESULT_OK is acted on; a cancelled detail screen leaves this one open.
        if (_activityResult.getResultCode() == RESULT_OK) {
            finishWithResultOk();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultLauncher != null) {
            resultLauncher.unregister();
        }
    }

    public void returnToManufacturers() {
        // In breakdown mode, finishing returns to whatever started this screen. Otherwise
        // ManufacturersActivity is started with CLEAR_TOP, so an instance already in the task has
        // the activities above it closed.
        if (this.breakdownRedirect) {
            finish();
        } else {
            final Intent intent = new Intent(ManufacturersWarningLightsActivity.this, ManufacturersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void finishWithResultOk() {
        if (this.breakdownRedirect) {
            // An OK result from the detail screen is passed one level up, but only in breakdown
            // mode; otherwise it is ignored.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onWarningLightSelected(final WarningLightsResponse.WarningLight _warningLight) {
        final Intent intent = new Intent(ManufacturersWarningLightsActivity.this, ManufacturersWarningLightDetailedActivity.class);
        // The light object itself is sent as the extra under "warning_light", so the detail screen
        // gets the full light, not an id.
        intent.putExtra("warning_light", _warningLight);
        // The literal key has the same value as KEY_BREAKDOWN_REDIRECT, so the detail screen
        // receives the mode under the same name.
        intent.putExtra("breakdown_redirect", breakdownRedirect);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Launched through resultLauncher so the detail screen's result reaches onResultReturned.
        resultLauncher.launch(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem _item) {
        ClickTracer.onOptionsItemEnter(_item);
        try {
            switch (_item.getItemId()) {
                case android.R.id.home:
                    // The up arrow always just finishes, even outside breakdown mode, where the
                    // back button relaunches ManufacturersActivity instead.
                    finish();
                    ClickTracer.onOptionsItemExit();
                    return true;
                default:
                    // Other items go to the superclass, unlike ManufacturersActivity, which
                    // answers true for every item.
                    final boolean onOptionsItemSelected = super.onOptionsItemSelected(_item);
                    ClickTracer.onOptionsItemExit();
                    return onOptionsItemSelected;
            }
        } catch (final Throwable t) {
            ClickTracer.onOptionsItemExit();
            throw t;
        }
    }

    @Override
    public String getScreenName() {
        return "warning lightsscreen";
    }

    @Override
    protected boolean isBenefitsWidgetShown() {
        hideWidget("BenefitsWidget");
        return false;
    }
}
