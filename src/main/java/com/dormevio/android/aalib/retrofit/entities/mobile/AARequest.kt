/*
 * Turns any subclass instance into JSON, using a new Gson.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.Gson

abstract class AARequest {
    fun convertToJson(): String {
        return Gson().toJson(this)
    }
}
