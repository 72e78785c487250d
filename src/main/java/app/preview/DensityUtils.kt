/*
 * Converts pixels to dp or sp by dividing by density or scaled density; 300 px at density 2.0 is
 * 150 dp.
 */
package app.preview

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun pxToDp(px: Float, context: Context): Float {
        return px / context.resources.displayMetrics.density
    }

    @JvmStatic
    fun pxToSp(px: Float, context: Context): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }
}
