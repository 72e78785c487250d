/*
 * Reports whether any of the given permissions is currently denied to the wrapped context: true at
 * the first denied entry, false when all are granted or the array is null or empty.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import androidx.core.content.ContextCompat

class PermissionChecker(private val context: Context) {

    fun hasMissingPermission(permissions: Array<String>?): Boolean {
        if (permissions != null) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PERMISSION_DENIED) {
                    return true
                }
            }
            return false
        }
        return false
    }
}
