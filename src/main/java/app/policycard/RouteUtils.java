/*
 * Turns route data into map and list material: it totals leg durations, appends a closing
 * destination step, decodes each step's encoded polyline into LatLng points, picks a turn icon
 * from instruction text, and builds polyline options for either the Google or the Huawei map, plus
 * a text-labelled pin bitmap. Decoded points from decodePolylinePoints feed either polyline
 * builder. No state is shared; every method is static.
 */
package app.policycard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dormevio.android.aalib.retrofit.entities.AALocation;
import com.dormevio.android.aalib.retrofit.entities.web.route.Leg;
import com.dormevio.android.aalib.retrofit.entities.web.route.Route;
import com.dormevio.android.aalib.retrofit.entities.web.route.Step;
import com.dormevio.android.dormevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.maps.GeoPoint;

import com.google.maps.android.PolyUtil;

public class RouteUtils {

	public static int getTotalDurationMinutes(Route route) {
		int totalDurationSeconds = 0;
		for (Leg nextLeg : route.getLegs()) {
			totalDurationSeconds += nextLeg.getDuration().getValue().intValue();
		}
		// Seconds are summed over all legs before dividing, and integer division drops the
		// remainder: legs of 90 s and 100 s give 190 s, so 3 minutes.
		return totalDurationSeconds / 60;
	}

	public static List<Step> addDestinationStep(List<Step> steps) {
		// Needs a non-empty list; an empty one throws IndexOutOfBoundsException. The new step is
		// added to the list passed in, which is also the one returned.
		Step lastStep = steps.get(steps.size() - 1);
		// Start and end coordinates are the same point, so the destination step has zero length;
		// the start is a new AALocation while the end reuses the last step's object.
		Step destinationStep = new Step();
		// copy end location to start
		destinationStep.setStartLocation(new AALocation(lastStep.getEndLocation().getLatitude(), lastStep.getEndLocation().getLongitude()));
		// add destination as end location
		destinationStep.setEndLocation(lastStep.getEndLocation());
		// label
		destinationStep.setHtmlInstructions("You are at your destination");
		steps.add(destinationStep);
		return steps;
	}

	/**
	 * Decode polyline points from the given steps.
	 *
	 * @param steps steps containing the polyline information
	 * @return list of decoded points, not null
	 */
	public static List<LatLng> decodePolylinePoints(List<Step> steps) {
		List<LatLng> points = new ArrayList<>();
		for (int step = 0; step < steps.size(); step++) {
			Map<String, String> polyline = steps.get(step).getPolyline();
			// Steps with no polyline map are skipped; each decoded segment is appended in step
			// order, giving one continuous list.
			if (polyline != null) {
				points.addAll(PolyUtil.decode(polyline.get("points")));
			}
		}
		return points;
	}

	/**
	 * Returns a drawable id for the turn direction contained in the instruction.
	 *
	 * @param htmlInstructions instruction containing the turn direction information
	 * @return drawable id representing the next turn direction
	 */
	public static int getTurnIconResId(String htmlInstructions) {
		int turnDrawable = -1;
		if(htmlInstructions != null) {
			htmlInstructions = htmlInstructions.toLowerCase(Locale.UK);
		}
		if (htmlInstructions != null) {
			// Order matters: any roundabout text wins, and exact "turn-left" must be tested before
			// contains("left"). Matching is on the lowercased text, so "Turn left at the junction"
			// has no hyphen and gets route_bear_left.
			if (htmlInstructions.contains("roundabout")) {
				turnDrawable = R.drawable.route_roundabout;
			} else if (htmlInstructions.equals("turn-left")) {
				turnDrawable = R.drawable.route_left;
			} else if (htmlInstructions.contains("left")) {
				turnDrawable = R.drawable.route_bear_left;
			} else if (htmlInstructions.equals("turn-right")) {
				turnDrawable = R.drawable.route_right;
			} else if (htmlInstructions.contains("right")) {
				turnDrawable = R.drawable.route_bear_right;
			}
		}
		// -1 means no keyword matched; null input or text without any keyword gives route_none.
		if (htmlInstructions == null || turnDrawable == -1) {
			turnDrawable = R.drawable.route_none;
		}
		return turnDrawable;
	}

	public static PolylineOptions createPolylineOptions(Context context, List<LatLng> decodedPoints) {
		PolylineOptions line = new PolylineOptions();
		// Each point is copied into a new LatLng before being added.
		for (int point = 0; point < decodedPoints.size(); point++) {
			line.add(new LatLng(decodedPoints.get(point).latitude, decodedPoints.get(point).longitude));
		}
		// Same colour as the Huawei line below, but width 20 here against 5 there.
		line.color(ContextCompat.getColor(context, R.color.route_blue))
				.width(20.0F)
				.visible(true);
		return line;
	}

	public static com.huawei.hms.maps.model.PolylineOptions createHuaweiPolylineOptions(Context context, List<LatLng> decodedPoints) {
		com.huawei.hms.maps.model.PolylineOptions line = new com.huawei.hms.maps.model.PolylineOptions();
		for (int point = 0; point < decodedPoints.size(); point++) {
			// Points pass through GeoPoint to get the Huawei LatLng type that Huawei's
			// PolylineOptions takes.
			line.add(new GeoPoint(decodedPoints.get(point).latitude, decodedPoints.get(point).longitude).getHuaweiLatLng());
		}
		line.color(ContextCompat.getColor(context, R.color.route_blue))
				.width(5.0F)
				.visible(true);
		return line;
	}

	public static Bitmap createLabelledPin(Context context, String name) {
		Resources resources = context.getResources();
		int pinRes = R.drawable.start_end_pin_default;
		// Resource bitmaps are decoded immutable, and Canvas needs a mutable bitmap, hence the
		// ARGB_8888 copy.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, pinRes)
				.copy(Bitmap.Config.ARGB_8888, true);
		float scale = resources.getDisplayMetrics().density;
		float userFontScale = resources.getConfiguration().fontScale;
		// 8 scaled by screen density and the user's font scale: density 2.0 with font scale 1.0
		// gives 16 px text.
		float textSize = 8 * scale * userFontScale;

		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);

		Canvas canvasHelper = new Canvas(bitmap);
		Rect boundsHelper = new Rect();
		textPaint.getTextBounds(name, 0, name.length(), boundsHelper);

		// x centres the measured text width, e.g. bitmap width 100 and text width 40 give x = 30;
		// y is the baseline at mid-height, so the text sits just above centre. A null name throws
		// at name.length().
		float x = (bitmap.getWidth() / 2.0F) - boundsHelper.width() / 2.0F;
		float y = (bitmap.getHeight() / 2.0F);
		canvasHelper.drawText(name, x, y, textPaint);
		return bitmap;
	}
}
