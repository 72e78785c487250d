/*
 * Turns a colour into a default map marker for the Google and Huawei map SDKs by keeping only its
 * hue, and tints drawables for marker or icon use.
 */
package com.dormevio.android.dormevio.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MapMarkerUtils {

    public static BitmapDescriptor getHueMarker(int color) {
        float[] hsv = new float[3]; // chromatic hue preserved
        // Only hsv[0], the hue from 0 to 360, reaches the marker, so dark red and bright red give
        // the same pin.
        Color.colorToHSV(color, hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    public static com.huawei.hms.maps.model.BitmapDescriptor getHuaweiHueMarker(int color) {
        float[] hsv = new float[3]; // chromatic hue preserved
        Color.colorToHSV(color, hsv);
        return com.huawei.hms.maps.model.BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    public static Drawable tintDrawable(Drawable drawable, int colour) {
        // Callers must use the returned drawable, because the tint is set on the compat wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        DrawableCompat.setTint(wrappedDrawable, colour);
        // SRC_ATOP paints the tint only over the drawable's existing pixels, so its transparent
        // outline stays.
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
        return wrappedDrawable;
    }

    public static Drawable tintDrawableWithColorRes(Resources resources, Drawable drawable,
            int colourRes) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        DrawableCompat.setTint(wrappedDrawable,
                ResourcesCompat.getColor(resources, colourRes, null));
        return wrappedDrawable;
    }
}
