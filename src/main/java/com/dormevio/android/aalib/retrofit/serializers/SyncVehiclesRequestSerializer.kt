/*
 * Serializes a SyncVehiclesRequest with Gson after turning each vehicle's dates into timestamp
 * form. serialize calls normalizeDates, which changes the request's VehicleInfo objects in place.
 * It then builds a JSON tree and, when the vehicle list is null, adds an empty ChangedVehicles
 * array.
 */
package com.dormevio.android.aalib.retrofit.serializers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonArray
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo

import java.lang.reflect.Type

class SyncVehiclesRequestSerializer: JsonSerializer<SyncVehiclesRequest> {
    /**
     * Changes and returns the same request object. A null or empty vehicleInfos list leaves it
     * untouched, and the safe calls skip any null sub-object.
     */
    private fun normalizeDates(request: SyncVehiclesRequest): SyncVehiclesRequest {
        if (request.vehicleInfos != null && request.vehicleInfos!!.isNotEmpty()) {
            for (vehicle: VehicleInfo in request.vehicleInfos!!) {
                vehicle.setTaxRenewalDateAsTimestamp()
                vehicle.breakdown?.setRenewalDateAsTimestamp()
                vehicle.carService?.setDueDateAsTimestamp()
                vehicle.carInsurance?.setRenewalDateAsTimestamp()
                vehicle.mot?.setDueDateAsTimestamp()
            }
        }
        return request
    }

    override fun serialize(
        syncVehiclesRequest: SyncVehiclesRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val convertedRequest: SyncVehiclesRequest = normalizeDates(syncVehiclesRequest)
        // A new Gson has no adapters registered, so this serializer is not called again for the
        // request. By Gson's default, null fields are left out of the tree, which is why the null
        // list needs the explicit array below.
        val tempModelAsJson = Gson().toJsonTree(convertedRequest)
        if (convertedRequest.vehicleInfos == null) {
            // Forces this field to appear in the json
            tempModelAsJson.asJsonObject.add("ChangedVehicles", JsonArray())
        }
        return tempModelAsJson
    }
}
