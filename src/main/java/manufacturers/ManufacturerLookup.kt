/*
 * Reads the bundled JSON manufacturer list with Gson on every call, then matches the make against
 * each entry's name, ignoring case.
 */
package manufacturers

import android.content.Context
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightManufacturerResponse
import com.google.gson.Gson
import java.util.Locale

/**
 * Finds the warning-light manufacturer id of a vehicle make in the manufacturer list shipped with
 * the app. A make it cannot match, or none, gives -1.
 */
class ManufacturerLookup(private val context: Context) {

    fun getManufacturerId(make: String?): Int {
        if (make.isNullOrBlank()) return -1
        val manufacturers = context.assets.open("warning_light_manufacturers.json").use {
            Gson().fromJson(it.reader(), WarningLightManufacturerResponse::class.java)
        }.warningLightManufacturers.orEmpty()
        // Only the make is trimmed, and both sides are lowercased with a fixed locale, so " Alpha
        // " matches "ALPHA". When names repeat, the first one wins. An entry with a null name
        // never matches.
        return manufacturers.firstOrNull { it.name?.lowercase(Locale.UK) == make.trim().lowercase(Locale.UK) }?.id ?: -1
    }
}
