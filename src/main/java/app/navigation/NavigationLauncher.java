/*
 * Opens navigation to a single point or along a route. When Waze can open a geo URI, the user
 * picks between Google Maps and Waze in a chooser. Otherwise Google Maps is launched directly.
 * navigateToPoint, navigateToSpace and navigateWithRoute build the URIs. hasWazeHandler picks the
 * path, and showNavigationChooser or launchGoogleMaps starts the activity. The file also has
 * helpers to centre the map on the current location and to shorten UK addresses.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.dormevio.android.aalib.retrofit.entities.parkopedia.Spaces;
import com.dormevio.android.dormevio.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.maps.CameraOptions;
import app.maps.GeoPoint;
import app.maps.MapFacade;

public class NavigationLauncher {
	
	private static String buildGeoQuery(GeoPoint destination) {
		String geoIntentQuery = String.format(Locale.UK,
		                                      "%s@%f,%f", "My destination", destination.getLatitude(), destination.getLongitude());
		String geoUriString = "geo:0,0?q=" + Uri.encode(geoIntentQuery, "UTF-8");
		return geoUriString;
	}
	
	// True when Waze is among the apps that can open the given geo URI.
	public static boolean hasWazeHandler(Context context, String geoUriString) {
		Intent geoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUriString));
		// Only the package name of each resolved activity is compared; an empty list returns
		// false.
		List<ResolveInfo> geoHandlerList = CommonUtils.queryEmailApps(context.getPackageManager(), geoIntent);
		if (!geoHandlerList.isEmpty()) {
			for (ResolveInfo resolveInfo : geoHandlerList) {
				if (resolveInfo.activityInfo.packageName.equals("com.waze"))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Wraps an empty intent in a chooser and pins the Maps and Waze intents through
	 * EXTRA_INITIAL_INTENTS, so the dialog lists those two apps. Unlike launchGoogleMaps, no
	 * FLAG_ACTIVITY_NEW_TASK is added, so callers need an Activity context.
	 */
	public static void showNavigationChooser(Context context, Uri mapsUri, Uri wazeUri) {

		List<Intent> geoIntents = new ArrayList<>();
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapsUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		geoIntents.add(mapIntent);

		Intent wazeIntent = new Intent(Intent.ACTION_VIEW, wazeUri);
		wazeIntent.setPackage("com.waze");
		geoIntents.add(wazeIntent);

		Intent chooserIntent = new Intent();
		Intent fallback = Intent.createChooser(chooserIntent, "Select navigation app");
		fallback.putExtra(Intent.EXTRA_INITIAL_INTENTS, geoIntents.toArray(new Parcelable[geoIntents.size()]));

		context.startActivity(fallback);
	}
	
	/**
	 * Starts no navigation; it only animates the map camera to the current location over 1000 ms
	 * at the given zoom. It shows a toast when the button is disabled or the location is null.
	 */
	public static void startNavigationToCurrentLocation(Context context, View locationButton, MapFacade mapView, int zoom, Location currentLocation){
		if(locationButton.isEnabled()) {
			if(currentLocation != null){
				GeoPoint myLoc = new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
				mapView.animateToCameraPosition(new CameraOptions().setTarget(myLoc).setZoom(zoom), 1000);
			} else {
				Toast.makeText(context.getApplicationContext(), "Location is not available", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context.getApplicationContext(), "Location is not enabled", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void navigateToSpace(Context context, Parcelable spaceParcelable ) {
		// The cast throws ClassCastException when the parcelable is not a Spaces.
		Spaces spaces = (Spaces) spaceParcelable;
		double lat = spaces.getLat();
		double lng = spaces.getLng();
		navigateToPoint(context, new GeoPoint(lat, lng));
	}

	private static void launchGoogleMaps(Context context, Uri mapsUri) {
		try {
			Intent mapsIntent = new Intent(Intent.ACTION_VIEW, mapsUri);
			mapsIntent.setPackage("com.google.android.apps.maps");
			mapsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mapsIntent);
		} catch (Exception e) {
			Toast.makeText(context.getApplicationContext(), "Unable to launch maps app", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds a Google Maps directions URL. For example, origin (1,2), no waypoint, destination
	 * (3,4), routeFlg "d" and route_h true give "...saddr=1.0,2.0&daddr=3.0,4.0&dirflg=dh". A null
	 * origin leaves saddr empty. A null destination throws.
	 */
	public static void navigateWithRoute(Context context, GeoPoint origin, GeoPoint waypoint, GeoPoint destination,
										 boolean route_h, boolean route_t, String routeFlg) {
		String geoUriString = "http://maps.google.com/maps?saddr=";
		StringBuilder uriBuilder = new StringBuilder(geoUriString);
		if (origin != null) {
			uriBuilder.append(origin.getLatitude());
			uriBuilder.append(",");
			uriBuilder.append(origin.getLongitude());
		}
		if (waypoint != null) {
			uriBuilder.append("&daddr=");
			uriBuilder.append(waypoint.getLatitude());
			uriBuilder.append(",");
			uriBuilder.append(waypoint.getLongitude());
		}
		uriBuilder.append("&daddr=");
		uriBuilder.append(destination.getLatitude());
		uriBuilder.append(",");
		uriBuilder.append(destination.getLongitude());
		uriBuilder.append("&dirflg=");
		uriBuilder.append(routeFlg);
		if (route_h || route_t) {
			// When both flags are set, "t" always comes before "h".
			if (route_t) {
				uriBuilder.append("t");
			}
			if (route_h) {
				uriBuilder.append("h");
			}
		}
		// Waze gets only the destination geo URI; the origin, the waypoint and the route flags
		// reach Google Maps alone.
		String geoVar = buildGeoQuery(destination);
		if(hasWazeHandler(context, geoVar)) {
			showNavigationChooser(context, Uri.parse(uriBuilder.toString()), Uri.parse(geoVar));
		} else {
			launchGoogleMaps(context, Uri.parse(uriBuilder.toString()));
		}
	}
	
	public static void navigateToPoint(Context context, GeoPoint destination) {
		// mode=d asks Google Maps for driving directions; the coordinates use Double's default
		// text form.
		Uri mapsUri = Uri.parse("google.navigation:q=" + destination.getLatitude() + "," + destination.getLongitude() + "&mode=d");
		
		String geoUriString = buildGeoQuery(destination);
		if(hasWazeHandler(context, geoUriString)) {
			// navigate=yes makes Waze start routing at once instead of only showing the point.
			Uri wazeUri = Uri.parse("waze://?ll=" + destination.getLatitude() + "," + destination.getLongitude() + "&navigate=yes");
			showNavigationChooser(context, mapsUri, wazeUri);
		} else {
			launchGoogleMaps(context, mapsUri);
		}
	}

	/**
	 * Replaces a trailing ", United Kingdom" with ", UK" and keeps any spans on the rest of the
	 * text. Other input comes back unchanged in a new builder.
	 */
	public static CharSequence shortenUkAddress(CharSequence addressString) {
		SpannableStringBuilder address = new SpannableStringBuilder(addressString);
		if (address.toString().endsWith(", United Kingdom")) {
			address.replace(address.toString().indexOf(", United Kingdom"), address.length(), ", UK");
		}
		return address;
	}
	
}
