/*
 * Reads boolean, float and integer resources through the messaging library's context. Each reader
 * falls back when there is no context yet or the resource id is not found: to false, to the
 * caller's fallback, or to 0.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import sdk.SdkInstance;

/**
 * The messaging library's settings, read from the app's resources; the fallback when the library
 * has no context yet or the resource is missing.
 */
public class FeatureFlags {

    private static Resources resources() {
        Context context = SdkInstance.instance.getContext();
        return context == null ? null : context.getResources();
    }

    public static boolean isEnabled(int boolRes) {
        return getBoolean(boolRes);
    }

    public static boolean getBoolean(int boolRes) {
        Resources resources = resources();
        try {
            // Short-circuits to false when there are no resources, so getBoolean is only reached
            // with them.
            return resources != null && resources.getBoolean(boolRes);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static float getFloat(int dimenRes, float fallback) {
        Resources resources = resources();
        if (resources == null) {
            return fallback;
        }
        try {
            TypedValue value = new TypedValue();
            resources.getValue(dimenRes, value, true);
            // A dimension is converted by getDimension to pixels for the current display, e.g. 4dp
            // at density 2 gives 8; any other type is read through getFloat.
            return value.type == TypedValue.TYPE_DIMENSION ? resources.getDimension(dimenRes) : value.getFloat();
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }

    public static int getValue(int integerRes) {
        Resources resources = resources();
        try {
            return resources == null ? 0 : resources.getInteger(integerRes);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
