/*
 * Rewrites each entry of d.Items in place before binding d to FuelSearchResponse. Inside every
 * Price object the three ids are written back as numbers, the five prices become one-decimal
 * strings via formatPrice, and the three dates become longs via parseDateMillis. Each value is
 * read first and written afterwards. The final fromJson sees the rewritten tree because the JSON
 * objects are edited in place.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse

import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode

class FuelSearchResponseDeserializer : JsonDeserializer<FuelSearchResponse> {

    // Divides the raw price by ten, rounded up to one decimal place
    fun formatPrice(price: Int): String {
        // Worked example: 1459 becomes 1459.0, and dividing by 10.0 gives 145.9; 1450 gives 145,
        // which setScale pads to "145.0". An Int divided by ten is exact at one decimal, so
        // setScale only fixes the scale at one place.
        return BigDecimal(("" + price).toDouble()).divide(BigDecimal("10.0")).setScale(1, RoundingMode.CEILING).toString()
    }

    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): FuelSearchResponse {

        val gson = Gson()
        val dElement = jsonElement.asJsonObject.get("d")

        // Items must be an array of objects, each holding a Price object. Any missing key makes
        // get return null, and the following asInt, asString or asJsonObject call throws.
        for (item in dElement.asJsonObject.get(itemsKey).asJsonArray) {

            val priceElement = item.asJsonObject.get(priceKey)
            // itemObject and priceElement are the same JsonObject, so the removes and adds below
            // edit the Price entry directly.
            val itemObject = priceElement.asJsonObject

            // asInt also accepts numeric strings, so a CatNo of "12" is written back as the number
            // 12.
            val catNo = priceElement.asJsonObject.get(catNoKey).asInt
            val merchantNo = priceElement.asJsonObject.get(merchantNoKey).asInt
            val fuelTypeId = priceElement.asJsonObject.get(fuelTypeIdKey).asInt
            val lowestPrice = formatPrice(priceElement.asJsonObject.get(lowestPriceKey).asInt)
            val lowestPriceDate = parseDateMillis(priceElement.asJsonObject.get(lowestPriceDateKey).asString)
            val highestPrice = formatPrice(priceElement.asJsonObject.get(highestPriceKey).asInt)
            val highestPriceDate = parseDateMillis(priceElement.asJsonObject.get(highestPriceDateKey).asString)
            val lastPrice = formatPrice(priceElement.asJsonObject.get(lastPriceKey).asInt)
            val lastPriceDate = parseDateMillis(priceElement.asJsonObject.get(lastPriceDateKey).asString)
            val modalPumpPrice = formatPrice(priceElement.asJsonObject.get(modalPumpPriceKey).asInt)
            val averagePumpPrice = formatPrice(priceElement.asJsonObject.get(averagePumpPriceKey).asInt)

            // modify the price as we want it
            itemObject.remove(catNoKey)
            itemObject.add(catNoKey, gson.toJsonTree(catNo))

            itemObject.remove(merchantNoKey)
            itemObject.add(merchantNoKey, gson.toJsonTree(merchantNo))


            itemObject.remove(fuelTypeIdKey)
            itemObject.add(fuelTypeIdKey, gson.toJsonTree(fuelTypeId))


            itemObject.remove(lowestPriceKey)
            itemObject.add(lowestPriceKey, gson.toJsonTree(lowestPrice))


            itemObject.remove(lowestPriceDateKey)
            itemObject.add(lowestPriceDateKey, gson.toJsonTree(lowestPriceDate))


            itemObject.remove(highestPriceKey)
            itemObject.add(highestPriceKey, gson.toJsonTree(highestPrice))


            itemObject.remove(highestPriceDateKey)
            itemObject.add(highestPriceDateKey, gson.toJsonTree(highestPriceDate))


            itemObject.remove(lastPriceKey)
            itemObject.add(lastPriceKey, gson.toJsonTree(lastPrice))

            itemObject.remove(lastPriceDateKey)
            itemObject.add(lastPriceDateKey, gson.toJsonTree(lastPriceDate))


            itemObject.remove(modalPumpPriceKey)
            itemObject.add(modalPumpPriceKey, gson.toJsonTree(modalPumpPrice))


            itemObject.remove(averagePumpPriceKey)
            itemObject.add(averagePumpPriceKey, gson.toJsonTree(averagePumpPrice))

            // modify the parent as we want it
            item.asJsonObject.remove(priceKey)
            item.asJsonObject.add(priceKey, itemObject)
        }

        return Gson().fromJson(dElement, FuelSearchResponse::class.java)
    }

    companion object {
        private const val itemsKey = "Items"
        private const val priceKey = "Price"
        private const val catNoKey = "CatNo"
        private const val merchantNoKey = "MerchantNo"
        private const val fuelTypeIdKey = "FuelTypeId"
        private const val lowestPriceKey = "LowestPrice"
        private const val lowestPriceDateKey = "LowestPriceDate"
        private const val highestPriceKey = "HighestPrice"
        private const val highestPriceDateKey = "HigestPriceDate"
        private const val lastPriceKey = "LastPrice"
        private const val lastPriceDateKey = "LastPriceDate"
        private const val modalPumpPriceKey = "ModalPumpPrice"
        private const val averagePumpPriceKey = "AveragePumpPrice"
        /**
         * Returns the text between the first "(" and the first ")" as a Long, so "x(12345)y" gives
         * 12345. A string lacking either bracket makes substring throw. Any extra text after the
         * number, such as "(123+0100)", makes toLong throw.
         */
        fun parseDateMillis(aaTimestamp: String): Long {
            val date = aaTimestamp.substring(aaTimestamp.indexOf("(") + 1, aaTimestamp.indexOf(")"))
            return date.toLong()
        }
    }
}
