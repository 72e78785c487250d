/*
 * Shows the car manufacturers as a list and opens the warning-lights screen for the one the user
 * taps. onCreate sets up the toolbar and the list, and shows the progress bar. Its
 * ManufacturersAdapter reports taps back to this activity. onResume then fetches the manufacturers
 * from the web API, sorts them by name on an IO thread and hands them to the adapter on the main
 * thread. A tap arrives in onManufacturerSelected, which passes the manufacturer's name and id as
 * extras to ManufacturersWarningLightsActivity.
 */
package com.dormevio.android.dormevio.ui.warnings;

import tracing.ClickTracer;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse;
import com.dormevio.android.dormevio.R;

import app.ui2.BaseActivity;
import app.databinding.ActivityManufacturersBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import network2.ErrorMessages;
import network2.NetworkChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity to display list of car manufacturers.
 */
public class ManufacturersActivity extends BaseActivity implements ManufacturersAdapter.ManufacturerClickListener {

    /**
     * Set in onCreate; onResume and the request callbacks read it, so they depend on onCreate
     * having run first.
     */
    ActivityManufacturersBinding binding;
    ManufacturersAdapter adapter;

    /**
     * Orders by String.compareTo on the names, which is case-sensitive: "BMW" sorts before "audi"
     * because 'B' (66) is lower than 'a' (97). A null name throws NullPointerException.
     */
    private static int compareByName(final WarningLightManufacturerResponse.WarningLightManufacturer manufacturer, final WarningLightManufacturerResponse.WarningLightManufacturer t1) {
        return manufacturer.getName().compareTo(t1.getName());
    }

    /**
     * Returns manufacturers list sorted by name.
     */
    private static List<WarningLightManufacturerResponse.WarningLightManufacturer> sortedManufacturers(final WarningLightManufacturerResponse _response) throws Throwable {
        // Collections.sort below reorders the response's own list in place, and that same list
        // object is returned. The method declares Throwable so it can be used as the RxJava map
        // function in onResume.
        final ArrayList<WarningLightManufacturerResponse.WarningLightManufacturer> warningLightManufacturers = _response.getWarningLightManufacturers();

        Collections.sort(warningLightManufacturers, (_o1, _o2) -> compareByName(_o1, _o2));

        return warningLightManufacturers;
    }

    @Override
    public void onManufacturerSelected(final String _name, final int _id) {
        // Name and id travel under the target's own keys; the target reads them as extras only
        // when the intent carries no data URI.
        final Intent intent = new Intent(ManufacturersActivity.this, ManufacturersWarningLightsActivity.class);
        intent.putExtra(ManufacturersWarningLightsActivity.KEY_MANUFACTER_NAME, _name);
        intent.putExtra(ManufacturersWarningLightsActivity.KEY_MANUFACTER_ID, _id);
        // setFlags replaces any existing flags, leaving only NO_ANIMATION, so the screen change is
        // not animated.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        binding = ActivityManufacturersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.choose_manufacturer);

        // Set up the manufacturers list.
        adapter = new ManufacturersAdapter(this);
        binding.manufacturerList.setLayoutManager(new LinearLayoutManager(this));
        binding.manufacturerList.setAdapter(adapter);
        binding.manufacturerList.setHasFixedSize(false);
        binding.manufacturerList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Stays visible until onSuccess or onError in onResume hides it; when onResume finds no
        // network, nothing hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem _item) {
        // Each exit path calls onOptionsItemExit, including the catch before rethrowing, so every
        // enter call is matched even when handling throws.
        ClickTracer.onOptionsItemEnter(_item);
        try {
            switch (_item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                default:
                    break;
            }

            ClickTracer.onOptionsItemExit();
            // True is returned for every item, so items other than home count as handled and never
            // reach the superclass.
            return true;
        } catch (final  Throwable t) {
            ClickTracer.onOptionsItemExit();
            throw t;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NetworkChecker.isNetworkAvailable(this)) {
            // Fetches only while the list has no child views, so coming back after a successful
            // load sends no new request; after a failed load the list is still empty and the next
            // onResume tries again.
            if (binding.manufacturerList.getChildCount() == 0) {
                // The request is subscribed on the IO scheduler and the sorting map also runs
                // there; observeOn(mainThread) moves the result back to the main thread, where the
                // views and adapter can be touched.
                APIManager.Companion.getInstance()
                        .getAaWebApi()
                        .manufacturers()
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .map(_response -> sortedManufacturers(_response))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<WarningLightManufacturerResponse.WarningLightManufacturer>>() {
                    @Override
                    public void onSubscribe(final Disposable _d) {
                    }

                    @Override
                    public void onSuccess(final List<WarningLightManufacturerResponse.WarningLightManufacturer> _manufacturers) {
                        //response received, stop progress indicator
                        if (null != binding.progressBar) {
                            binding.progressBar.setVisibility(View.GONE);
                        }

                        // Replaces the adapter's whole list, and the adapter rebinds every row.
                        adapter.setManufacturers(_manufacturers);
                    }

                    @Override
                    public void onError(final Throwable _e) {
                        //response received, stop progress indicator
                        if (null != binding.progressBar) {
                            // Hidden here as well as in onSuccess, so a failed request does not
                            // leave the spinner running.
                            binding.progressBar.setVisibility(View.GONE);
                        }

                        //show error
                        ErrorMessages.showError(binding.manufacturerList, ErrorMessages.getErrorMessage(ManufacturersActivity.this));
                    }
                });
            }
        } else {
            //inform user on missing network connectivity
            ErrorMessages.showError(binding.manufacturerList, ErrorMessages.getNoNetworkMessage(ManufacturersActivity.this));
        }
    }

    @Override
    public String getScreenName() {
        return "Manufacturersscreen";
    }

    @Override
    protected boolean isBenefitsWidgetShown() {
        // Hides the widget named BenefitsWidget as a side effect of the check and answers false.
        hideWidget("BenefitsWidget");
        return false;
    }
}
