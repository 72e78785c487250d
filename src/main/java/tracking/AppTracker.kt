/*
 * Reports whether the device is rooted by building a RootDetector on the given context each time
 * it is asked; a rooted device counts as local testing being on.
 */
package tracking

import android.content.Context
import security.RootDetector

/**
 * Checks the device the app runs on: a rooted device counts as opened up for local testing, and
 * the start screen then refuses to go on.
 */
class AppTracker(private val context: Context) {

    fun isLocalTestingEnabled(): Boolean = RootDetector(context).isRooted()
}
