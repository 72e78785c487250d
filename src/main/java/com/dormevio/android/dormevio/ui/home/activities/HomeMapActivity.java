/*
 * Hosts the map, a PoiMapController that clusters and selects points, and one bottom-sheet slot
 * whose fragment showInBottomSheet swaps. onCreate builds the layout, registers the launcher,
 * takes the latlng extra as the centre kept in route, and feeds each PoiViewModel update to the
 * controller. onMapReady later attaches the map with a ClusterManager and renderer, moves to that
 * centre and opens the layer named by MAP_ACTIVITY. When no extra was given, route comes from the
 * first location fix instead. Filters and route steps go onto the back stack, while point cards,
 * the planner and the parking card replace the sheet's content without one.
 */
package com.dormevio.android.dormevio.ui.home.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.dormevio.android.aalib.retrofit.entities.AALocation;
import com.dormevio.android.aalib.retrofit.entities.web.route.Leg;
import com.dormevio.android.aalib.retrofit.entities.web.route.Route;
import com.dormevio.android.aalib.retrofit.entities.web.route.Step;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.activities.BaseMapActivity;
import com.dormevio.android.dormevio.ui.poi.fragments.POIRouteFragment;
import com.dormevio.android.dormevio.ui.poi.fragments.PoiFilterFragment;
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment;

import java.util.ArrayList;
import java.util.List;

import app.databinding.NavigationBaseBinding;
import app.map.cluster.MapClusterItem;
import app.map.cluster.MapOverlay;
import app.map.cluster.MapProvider;
import app.map.cluster.PoiMapController;
import app.map.cluster.PoiViewModel;
import app.map.cluster.RouteView;
import app.map.poi.ParkingTimerCardFragment;
import app.maps.ClusterManager;
import app.maps.GeoPoint;
import app.maps.MapFacade;
import app.poi.ChargePointMapLayer;
import app.poi.FuelPoiType;
import app.poi.GaragePoiType;
import app.poi.ParkingPoiLayer;
import app.poi.TrafficPoiLayer;
import app.policycard.RouteUtils;

/**
 * The home map: the points of interest of one kind around the member (fuel, charging, parking,
 * garages, traffic), clustered, with the selected point's card in the bottom sheet; and the route
 * planner with its route drawn on the map. The kind comes from the MAP_ACTIVITY extra, an ordinal
 * of {@link MapOverlay}.
 */
public class HomeMapActivity extends BaseMapActivity implements RouteView {

    private NavigationBaseBinding binding;
    /**
     * Created with the activity but attached to a map only in onMapReady.
     */
    private final PoiMapController poiMapController = new PoiMapController();
    /**
     * Null until onMapReady, so every helper below checks it and does nothing before the map is
     * ready.
     */
    private MapFacade map;
    /**
     * Holds the centre point despite its name. It stays null until the latlng extra or a location
     * fix supplies one, and once set it is only ever replaced by another non-null point.
     */
    private GeoPoint route;
    private boolean loading;
    /**
     * Starts at 0; only showSignpostMode writes it.
     */
    private int signpostIndex;
    private ActivityResultLauncher<Intent> launcher;
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    @Override
    public String getScreenName() {
        return "home map";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root and the container id are handed to
        // setContentWithMap, which places them.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_home_map, null, false);
        setContentWithMap(binding.getRoot(), R.id.mapContainer);
        // The search bar is the map's toolbar; its menu opens the filter.
        setSupportActionBar(binding.content.poiToolbar);
        // BottomSheetBehavior.from needs the sheet's layout params to carry a bottom-sheet
        // behaviour, otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.content.bottomSheet);
        // Registered in onCreate, before the activity starts as AndroidX requires; results coming
        // back are ignored.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        // The caller hands on where the member is; the points load around it.
        setRoute(getIntent().getParcelableExtra("latlng"));
        // Observed with this activity's lifecycle, so updates arrive only while it is started.
        // Each one ends the loading state, is applied to the controller and may carry a message.
        getViewModelProvider().get(PoiViewModel.class).viewUpdates.observe(this, update -> {
            setLoading(false);
            poiMapController.applyViewUpdate(update);
            if (update.getMessage() != null) {
                showMessage(update.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home_map_filters) {
            // Defaults to FUEL when the extra is missing; otherwise the extra must be a valid
            // ordinal in the order HomeActivity sends.
            showFilters(MapOverlay.values()[getIntent().getIntExtra("MAP_ACTIVITY", MapOverlay.FUEL.ordinal())]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(MapFacade mapFacade) {
        map = mapFacade;
        // A new ClusterManager is built each time the map becomes ready, and the renderer below is
        // given the same instance.
        ClusterManager<MapClusterItem> clusterManager = new ClusterManager<>(this, mapFacade);
        poiMapController.attachMap(this, mapFacade, clusterManager,
                new PoiMapController.PoiClusterRenderer(this, mapFacade, clusterManager));
        // The map opens at street level where the member is; the points then load around it.
        if (route != null) {
            // Skipped when there is no centre yet, leaving the camera where the map starts.
            mapFacade.moveToLatLng(route);
        }
        int overlay = getIntent().getIntExtra("MAP_ACTIVITY", MapOverlay.FUEL.ordinal());
        // Runs after attachMap, so the layer loads into a controller that already has the map. The
        // intent's extras are passed on to the layer or planner.
        showOverlay(MapOverlay.values()[overlay], getIntent().getExtras());
    }

    @Override
    protected void onLocationChanged(Location location) {
        // Only the first fix is taken, and only if the intent gave no centre; later fixes leave
        // route unchanged.
        if (route == null && location != null) {
            route = new GeoPoint(location.getLatitude(), location.getLongitude());
        }
    }

    /** The planner opens in the bottom sheet; any other kind of point is loaded on the map. */
    void showOverlay(MapOverlay overlay, Bundle bundle) {
        if (overlay == MapOverlay.ROUTE) {
            // Clears the points of any earlier layer, because the planner replaces them.
            poiMapController.reset();
            // A null bundle gets a fresh one, so the origin entries below always have somewhere to
            // go.
            Bundle planner = bundle == null ? new Bundle() : bundle;
            // The planner starts where the member is, as its "From: Current location" reads.
            if (route != null) {
                planner.putString("from", getString(R.string.current_location));
                planner.putParcelable("latlng_origin", route);
            }
            // Not put on the back stack, so Back leaves the screen rather than the planner.
            showInBottomSheet(RoutePlannerMapFragment.Companion.newInstance(planner), false);
        } else {
            poiMapController.changePoiType(this, providerFor(overlay), bundle, true);
            if (overlay == MapOverlay.PARKING) {
                // The running parking timer's card; it hides itself when no timer runs.
                showInBottomSheet(new ParkingTimerCardFragment(), false);
            }
        }
    }

    /**
     * Any overlay not listed, FUEL and ROUTE included, gets the fuel layer; for example CHARGING
     * gives ChargePointMapLayer. Each call returns a new instance.
     */
    static MapProvider<?> providerFor(MapOverlay overlay) {
        switch (overlay) {
            case TRAFFIC:
                return new TrafficPoiLayer();
            case GARAGES:
                return new GaragePoiType();
            case PARKING:
                return new ParkingPoiLayer();
            case CHARGING:
                return new ChargePointMapLayer();
            default:
                return new FuelPoiType();
        }
    }

    /**
     * Replacing keeps one fragment in the sheet at a time. With addToBackStack, the entry is named
     * by the fragment's simple class name, and Back restores the previous content.
     */
    private void showInBottomSheet(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.bottomSheet, fragment)
                    .addToBackStack(fragment.getClass().getSimpleName()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.bottomSheet, fragment).commit();
        }
    }

    /**
     * These getters expose the launcher, binding, map and controller to code outside the class;
     * getMap stays null until onMapReady.
     */
    public ActivityResultLauncher<Intent> getLauncher() {
        return launcher;
    }

    public NavigationBaseBinding getBinding() {
        return binding;
    }

    public MapFacade getMap() {
        return map;
    }

    public PoiMapController getPoiMapController() {
        return poiMapController;
    }

    // region RouteView
    @Override
    public GeoPoint getRoute() {
        return route;
    }

    @Override
    public void setRoute(GeoPoint center) {
        // A null argument is ignored, so an intent without latlng keeps whatever centre a location
        // fix set.
        if (center != null) {
            route = center;
        }
    }

    @Override
    public void showMessage(String message) {
        // Above the bottom navigation, which would otherwise cover it.
        Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG).setAnchorView(binding.bottomNavigation).show();
    }

    @Override
    public void setLoading(boolean loading) {
        // Stored only; the PoiViewModel observer sets it false whenever an update arrives.
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The tapped point is selected and its card is shown in the bottom sheet. */
    @Override
    public boolean onClusterItemClick(MapClusterItem item) {
        // The controller supplies the card for its current type. The item is selected even when
        // the card is null, in which case the sheet is left as it was.
        Fragment fragment = poiMapController.getPoiFragment();
        poiMapController.selectItem(item, fragment);
        if (fragment != null) {
            showInBottomSheet(fragment, false);
        }
        // Returning true marks the click as handled by this code.
        return true;
    }
    // endregion

    public void clearPoi() {
        // Deselects on the map, then removes whatever fragment the sheet holds, if any.
        poiMapController.deselect(null);
        Fragment card = getSupportFragmentManager().findFragmentById(R.id.bottomSheet);
        if (card != null) {
            getSupportFragmentManager().beginTransaction().remove(card).commit();
        }
    }

    /**
     * Like applyBottomSheetMargin, this only sets the bottom map padding; for example, 240 becomes
     * setPadding(0, 0, 0, 240).
     */
    public void setMapModeAndRefresh(int peekHeight) {
        adjustMapPadding(peekHeight);
    }

    public void adjustMapPadding(int bottom) {
        if (map != null) {
            // Bottom padding keeps map controls and the camera centre above the sheet; it does
            // nothing before the map exists.
            map.setPadding(0, 0, 0, bottom);
        }
    }

    public void applyBottomSheetMargin(int bottom) {
        adjustMapPadding(bottom);
    }

    public void toggleBottomSheet() {
        // Expanded goes to collapsed, and any other state, such as collapsed or dragging, goes to
        // expanded.
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    public void resumePoiWithBundle(Bundle bundle) {
        // Hands the bundle to the controller to restore the point layer from it.
        poiMapController.applyPoiBundle(this, bundle);
    }

    public void filterPois(MapOverlay overlay, Bundle bundle, java.util.Map<String, String> filter) {
        // Reloads the points with a new provider from providerFor for the overlay.
        poiMapController.changePoiType(this, providerFor(overlay), bundle, false);
    }

    public void showFilters(MapOverlay overlay) {
        // Put on the back stack, so Back closes the filters and restores the previous sheet
        // content.
        showInBottomSheet(PoiFilterFragment.Companion.newInstance(overlay), true);
    }

    public void showErrorSnackbar(View view, String message) {
        // A null view falls back to the coordinator layout, and a null message is replaced so make
        // always receives text.
        Snackbar.make(view != null ? view : binding.coordinatorLayout, message == null ? "" : message, Snackbar.LENGTH_LONG).setAnchorView(binding.bottomNavigation).show();
    }

    public void showDestinationMarker(GeoPoint destination) {
        if (map != null && destination != null) {
            // Only adds a marker; earlier markers stay unless the caller clears the map first.
            map.addBitmapMarker(destination, RouteUtils.createLabelledPin(this, ""));
        }
    }

    public void showDestinationOnMap(GeoPoint destination) {
        if (map != null && destination != null) {
            // Clearing first leaves a single destination marker before the camera animates to it.
            map.clearMap();
            showDestinationMarker(destination);
            map.animateToLatLngZoom(destination);
        }
    }

    public void showRouteMarkers(int bottomPadding, GeoPoint destination) {
        adjustMapPadding(bottomPadding);
        showDestinationMarker(destination);
    }

    /** Draws the route and lists its steps in the bottom sheet. */
    public void showRoute(Route route, Bundle bundle) {
        // Only the first leg is used, so a route with no legs makes get(0) throw.
        Leg leg = route.getLegs().get(0);
        // The same step list is drawn and listed, so the line and the list stay in step.
        List<Step> steps = RouteUtils.addDestinationStep(leg.getSteps());
        if (map != null) {
            map.clearMap();
            map.addPolyline(this, RouteUtils.decodePolylinePoints(steps));
        }
        // The steps are copied into an ArrayList, and missing distance or duration texts become
        // empty. The fragment goes on the back stack, so Back returns to the previous sheet
        // content.
        showInBottomSheet(POIRouteFragment.Companion.newInstance(new ArrayList<>(steps), null, bundle,
                leg.getDistance() == null ? "" : leg.getDistance().getText(),
                leg.getDuration() == null ? "" : leg.getDuration().getText(), true), true);
    }

    public void showSignpostMode(int index) {
        // Stored only; getSignpostIndex reads it back.
        signpostIndex = index;
    }

    public int getSignpostIndex() {
        return signpostIndex;
    }

    /** Centres the map on where the step starts. */
    public void showSignposting(Step step) {
        // A null step, or one without a start location, leaves the camera where it is.
        AALocation start = step == null ? null : step.getStartLocation();
        if (map != null && start != null) {
            map.animateToLatLngZoom(new GeoPoint(start.getLatitude(), start.getLongitude()));
        }
    }
}
