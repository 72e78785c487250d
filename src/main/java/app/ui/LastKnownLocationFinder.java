/*
 * Finds a device location fix recent and precise enough to use, from the platform
 * LocationManager's cached last-known fixes. create checks the context and fetches the manager,
 * throwing if either is missing; findBestLastKnownLocation walks the enabled providers in the
 * order the manager lists them and returns the first fix that passes isUsable, or null. A fix
 * counts as usable when it has a nonzero accuracy under 200 metres, a provider name, and a
 * timestamp within the last five minutes.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Helper class that encapsulates medium complexity operations to find a last known location.
 */
public class LastKnownLocationFinder {

    private final Context context;
    LocationManager locationManager;

    private LastKnownLocationFinder(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static LastKnownLocationFinder create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager locationManager = (LocationManager) context.getSystemService("location");

        if (locationManager == null) {
            throw new IllegalStateException("the location manager is needed to retrieve the last known location and is returning null");
        } else {
            return new LastKnownLocationFinder(context, locationManager);
        }
    }

    public Location findBestLastKnownLocation() {
        // Only enabled providers are listed; the first usable fix wins, not the most accurate, so
        // list order decides between two usable fixes.
        List<String> providers = this.locationManager.getProviders(true);

        for (String providerName : providers) {
            Location location = this.getLastKnownLocation(providerName);
            if (this.isUsable(location)) {
                return location;
            }
        }

        return null;
    }

    /**
     * Checks for permission and returns last know location for the given provider.
     * May return null.
     *
     * @param provider the name of the location provider
     */
    public Location getLastKnownLocation(String provider) {
        if (provider == null) {
            return null;
        }

        final boolean hasGPS = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        final boolean hasNet = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Either fine or coarse permission suffices; with neither, null is returned and the
        // manager, which needs one of them, is never called.
        if (hasGPS || hasNet) {
            return this.locationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }

    boolean isRecent(Location location) {
        // Both times are epoch milliseconds: a fix taken 4 minutes ago passes, one taken 6 minutes
        // ago fails.
        final int FIVE_MINUTES = 5 * 60 * 1000;

        // ensure that the current time is before the fix time + 5 minutes
        return System.currentTimeMillis() < location.getTime() + FIVE_MINUTES;
    }

    public boolean isReliable(Location location) {
        // Checks run in order and the first failure returns false. Example: accuracy 50 m,
        // provider set, fix 2 minutes old gives true; accuracy 0 or 250 gives false.
        if (location == null) {
            return false;
        } else if (location.getAccuracy() == 0) {
            return false;
        } else if (!location.hasAccuracy()) {
            return false;
        } else if (location.getProvider() == null) {
            return false;
        } else if (location.getAccuracy() >= 200) {
            return false;
        } else {
            return this.isRecent(location);
        }
    }

    public boolean isUsable(Location location) {
        return location != null && this.isReliable(location);

    }
}
