/*
 * Provides Android view helpers for hiding and showing the soft keyboard, converting dp to pixels,
 * and reading bar heights and the window size. Bar heights come from a theme attribute or from
 * dimension resources looked up by name, each with a fallback value when absent. getScreenSize
 * subtracts getActionBarHeight from the current window bounds. Every method is static and needs a
 * live Activity or Context.
 */
package com.dormevio.android.dormevio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

public final class UiHelper {

    public static void hideKeyboard(Activity activity)
    {
        // Hides only when a view has focus and the input method is accepting text; without a
        // focused view there is no window token to pass.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null && imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getActionBarHeight(Activity source) {
        TypedValue tv = new TypedValue();
        // -1 stays the result when the theme does not define actionBarSize.
        int actionBarHeight = -1;
        if (source.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, source.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static int getBottomNavigationHeight(Activity source) {
        int bottomNavHeight = 0;
        // The dimension is looked up by name in the app's own package, and 0 is returned when it
        // is not found.
        int resId = source.getResources().getIdentifier("design_bottom_navigation_height", "dimen", source.getPackageName());
        if (resId > 0)
        {
            bottomNavHeight = source.getResources().getDimensionPixelSize(resId);
        }
        return bottomNavHeight;
    }

    /**
     * Throws IllegalArgumentException on a null context; the cast truncates, so 3 dp at density
     * 1.5 gives 4 px, where dpToPxRounded gives 5.
     */
    public static int dpToPx(Context source, float dp) {
        if (source == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, source.getResources().getDisplayMetrics());
        return (int) px;
    }

    public static int dpToPxRounded(Context source, int dp) {
        DisplayMetrics displayMetrics = source.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds half up for non-negative values: 3 × 1.5 + 0.5 = 5.0
        // gives 5.
        int px = (int)(dp * displayMetrics.density + 0.5f);
        return px;
    }

    public static Point getScreenSize(Activity source) {
        Point point = new Point();
        // Width is the full current window width, and height is the window height less
        // getActionBarHeight.
        WindowMetrics metrics = WindowMetricsCalculator.Companion.getOrCreate().computeCurrentWindowMetrics(source);
        point.x = metrics.getBounds().width();
        point.y = metrics.getBounds().height()-getActionBarHeight(source);
        return point;
    }

    public static int getStatusBarHeight(Activity source) {
        int statusBarHeight = 0;
        // Reads the framework's status_bar_height dimension from the "android" package, returning
        // 0 when it is missing.
        int resId = source.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
        {
            statusBarHeight = source.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    public static void hideKeyboardForView(View view, Activity context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides regardless of focus or input-method state, using the given view's window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Show the keyboard
     */
    public static void showKeyboard(Context context, EditText editText) {

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Show the keyboard for a specific view
     */

    public static void showKeyboardForView(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardForEditText(Context context , EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardImplicit(Context context , EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passes SHOW_FORCED, unlike the three methods above, which pass SHOW_IMPLICIT.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

}
