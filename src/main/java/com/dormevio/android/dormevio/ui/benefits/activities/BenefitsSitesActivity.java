/*
 * Lists a reward group's sites near the user and returns the one tapped to the caller. onCreate
 * shows a spinner and starts observing network state and location. Each usable location fix asks
 * BenefitsViewModel for nearby offers, and the first non-empty result fills the list and stops
 * location observing. The search bar filters the adapter once it exists, and a row tap sends the
 * chosen entry as JSON, the user position and the caller's requestCode back as the result.
 */
package com.dormevio.android.dormevio.ui.benefits.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel;

import app.benefits.SiteOfferAdapter;
import app.databinding.BenefitsSitesBinding;
import app.maps.GeoPoint;
import app.rewards.ListEntry;
import app.viewmodel.LocationViewModel;
import network2.ErrorMessages;
import network2.NetworkViewModel;

import java.util.List;
import java.util.Locale;

import app.ui2.BaseActivity;

public class BenefitsSitesActivity extends BaseActivity implements View.OnClickListener {

    BenefitsSitesBinding binding;
    int groupId;
    /**
     * Last position received; also passed to the adapter and returned with the chosen site.
     */
    private GeoPoint userLocation;

    private void showSites(List sites) {
        // An empty result leaves the spinner showing and location observing active, so a later fix
        // can query again.
        if (!sites.isEmpty() && binding.list != null) {
            binding.progressBar.setVisibility(View.GONE);
            // The caller's site_id extra, or -1 when absent, goes to the adapter with the offers
            // and position.
            binding.list.setAdapter(new SiteOfferAdapter(sites, userLocation, getIntent().getIntExtra("site_id", -1)));

            // Stop listening for further location updates
            getViewModelProvider().get(LocationViewModel.class).getLocationData().removeObservers(this);
        }
    }

    public void onLocationReceived(Location location) {
            // A null fix or a closing activity only hides the spinner; a zero fix returns early
            // with the spinner still shown.
            if (location != null && !isFinishing() && !isDestroyed()) {
                userLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
                if (!userLocation.isZero()) {
                    // Each non-zero fix before the list appears adds another observer for this
                    // group and position.
                    getViewModelProvider().get(BenefitsViewModel.class).getNearbyOffers(groupId, userLocation).observe(this, this::showSites);
                }
                return;
            }
            if (binding != null) {
                binding.progressBar.setVisibility(View.GONE);
            }
    }

    /**
     * True enables search; false disables it, stops the spinner and shows the network error over
     * the list.
     */
    public void updateLoadingState(boolean state) {
        if (state) {
            binding.searchBar.setEnabled(true);
        } else {
            binding.searchBar.setEnabled(false);
            binding.progressBar.setVisibility(View.GONE);
            ErrorMessages.showError(binding.list, ErrorMessages.getNetworkError(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.benefits_row:
                // Rows must carry their ListEntry as the view tag.
                ListEntry favourite = (ListEntry) view.getTag();
                Intent result = new Intent();
                result.putExtra("site", new Gson().toJson(favourite));
                String label = favourite.getItem().getName().toLowerCase(Locale.UK);
                trackEvent("member benefits", "locations", label, "member benefits : " + label, label);
                result.putExtra("latlng", userLocation);
                // Echoes the launching intent's requestCode extra, -1 when absent.
                result.putExtra("requestCode", getIntent().getIntExtra("requestCode", -1));
                setResult(RESULT_OK, result);
                finish();
        }
    }

    @Override
    public String getScreenName() {
        return "member benefits locations";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BenefitsSitesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setHasFixedSize(true);
        groupId = getIntent().getIntExtra("groupID", 0);
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setTitle(R.string.available_locations);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the first list is set does nothing; afterwards the adapter filters
                // itself and the whole list is redrawn.
                if (editable != null && binding.list.getAdapter() != null) {
                    ((SiteOfferAdapter) binding.list.getAdapter()).filter(editable.toString());
                    binding.list.getAdapter().notifyDataSetChanged();
                }
            }
        });
        binding.progressBar.setVisibility(View.VISIBLE);
        getViewModelProvider().get(NetworkViewModel.class).getNetworkState().observe(this, this::updateLoadingState);
        getViewModelProvider().get(LocationViewModel.class).getLocationData().observe(this, this::onLocationReceived);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Leaving by the up arrow sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
