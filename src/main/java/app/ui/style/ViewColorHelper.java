/*
 * Applies color resources to views: resolves each resource id through ContextCompat against the
 * view's context and writes it to a TextView's text or link color or to the view's existing
 * background drawable. Null views are ignored, and background changes apply only when the drawable
 * is of the expected type.
 */
package app.ui.style;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.FeatureFlags;

public class ViewColorHelper {


    public static void setBackgroundColor(View view, int resFgColor) {
        if (view == null) return;
        // Only a ColorDrawable background is recolored; any other background, or none, is left
        // untouched.
        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(ContextCompat.getColor(view.getContext(), resFgColor));
        }
    }

    public static void setGradientBackgroundColor(View view, int resFgColor) {
        if (view == null) return;
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(ContextCompat.getColor(view.getContext(), resFgColor));
        }
    }

    public static void setStrokeColor(View view, int resFgColor, int strokeWidthRes) {
        if (view == null) return;
        Drawable drawable = view.getBackground();
        // The stroke width is the float FeatureFlags.getFloat returns for strokeWidthRes,
        // truncated to int, so 2.7 becomes 2.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke((int) FeatureFlags.getFloat(strokeWidthRes, 0), ContextCompat.getColor(view.getContext(), resFgColor));
        }
    }

    public static void setTextColor(TextView textview, int resId) {
        if (textview == null) return;
        textview.setTextColor(ContextCompat.getColor(textview.getContext(), resId));
    }

    public static void setLinkTextColor(TextView textview, int resId) {
        if (textview == null) return;
        textview.setLinkTextColor(ContextCompat.getColor(textview.getContext(), resId));
    }
}
