package com.dormevio.android.dormevio.utils

import android.app.Activity
import android.content.res.AssetManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import java.io.BufferedReader

/**
 * Append the given [text] to this [StringBuilder], separating it
 * from the previous content with ", " if appropriate.
 */
fun StringBuilder.appendWithSeparator(text: String) {
    // No separator before the first entry: appending "a" then "b" to an empty builder gives "a,
    // b".
    if (this.isNotEmpty()) append(", ")
    append(text)
}

/**
 * Set the visibility of a view to the given value. The change will be animated using the given
 * [transitionDuration] which defaults to 400 milliseconds.
 */
fun View.setVisibilityAnimated(visibility: Int, transitionDuration: Long = 400) {
    // The parent must be a ViewGroup or the cast throws. The transition has to begin before the
    // visibility change so that the change is captured. Targeting only this view leaves its
    // siblings unanimated.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, AutoTransition().apply {
        setDuration(transitionDuration)
        addTarget(this@setVisibilityAnimated)
    })
    this.visibility = visibility
}

/**
 * Override the current enter and exit activity animations using the given resource ids.
 */
/** The same, for callers that name the activity first (its own JVM name: the extension compiles to the same signature). */
@JvmName("overrideActivityTransition")
fun overrideTransition(activity: Activity, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int) =
    activity.overrideTransition(enterAnim, exitAnim)

@Suppress("LiftReturnOrAssignment", "DEPRECATION")
fun Activity.overrideTransition(
    @AnimRes enterAnim: Int,
    @AnimRes exitAnim: Int
) = lazy {
    // Wrapped in lazy and read straight away, so it runs on each call, and only once per holder.
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            // The three-argument overload exists from API 33. 0 is passed as the background
            // colour.
            overridePendingTransition(enterAnim, exitAnim, 0)
        }
        else -> {
            overridePendingTransition(enterAnim, exitAnim)
        }
    }
}.apply { value }

/**
 * Reads the whole content of the given asset file as UTF-8 text.
 */
fun AssetManager.readAssetText(fileName: String): String {
    // use closes the stream even when reading throws. A missing asset makes open throw.
    return open(fileName)
        .bufferedReader(Charsets.UTF_8)
        .use(BufferedReader::readText)
}
