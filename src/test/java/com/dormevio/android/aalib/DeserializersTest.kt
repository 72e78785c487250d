/*
 * Feeds literal JSON through a Gson built with the app's custom Mobile API adapters and checks the
 * conversions the rest of the app relies on. Each response body is wrapped in a d object that the
 * deserializers unwrap; dates arrive as /Date(n)/ and fuel prices in tenths of a penny. The last
 * test goes the other way, serialising a SyncVehiclesRequest.
 */
package com.dormevio.android.aalib

import com.dormevio.android.aalib.retrofit.deserializers.FuelSearchResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.MembershipDetailsResponseDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.TrafficDataDeserializer
import com.dormevio.android.aalib.retrofit.deserializers.ValidateMembershipsResponseDeserializer
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData
import com.dormevio.android.aalib.retrofit.entities.mobile.ValidMembershipResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest
import com.dormevio.android.aalib.retrofit.serializers.SyncVehiclesRequestSerializer
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the Mobile API's deserializers that the membership, traffic, fuel and vehicle jobs rest on. */
class DeserializersTest {
    /**
     * Only these five types get hand-written adapters; the types nested inside them are left to
     * Gson's reflection unless an adapter reads them itself.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(MembershipDetailsResponse::class.java, MembershipDetailsResponseDeserializer())
        .registerTypeAdapter(TrafficData::class.java, TrafficDataDeserializer())
        .registerTypeAdapter(FuelSearchResponse::class.java, FuelSearchResponseDeserializer())
        .registerTypeAdapter(ValidMembershipResponse::class.java, ValidateMembershipsResponseDeserializer())
        .registerTypeAdapter(SyncVehiclesRequest::class.java, SyncVehiclesRequestSerializer())
        .create()

    @Test
    fun membershipDatesBecomeMillisAndNullDatesStayUnset() {
        val details = gson.fromJson("""{"d":{"Response":"MATCH","StartDate":"/Date(1767225600000)/","ExpiryDate":null}}""",
            MembershipDetailsResponse::class.java)
        assertEquals("MATCH", details.response)
        assertEquals(1767225600000L, details.startDate)
        // A null ExpiryDate leaves the field at 0 rather than failing; 0 is what callers see as
        // unset.
        assertEquals(0L, details.expiryDate)
    }

    @Test
    fun trafficLinesAreDecodedFieldByField() {
        // Incidents holds one encoded line per incident; LastUpdate is read alongside but not
        // asserted.
        val traffic = gson.fromJson("""{"d":{"LastUpdate":"x","Incidents":["T1~2~9SLCo]bj=1?~0000000000M62~Queueing traffic"]}}""",
            TrafficData::class.java)
        val incident = traffic.single()
        assertEquals("M62", incident.road)
        assertEquals("Queueing traffic", incident.description)
        assertEquals(53.74, incident.latitude, 1e-4)
        assertEquals(-1.6, incident.longitude, 1e-4)
        // severity is a Byte, so the expected value must be one too: a plain 3 would box as an
        // Integer and fail equality.
        assertEquals(3.toByte(), incident.severity)
        assertEquals(15, incident.delayInSeconds)
    }

    @Test
    fun fuelPricesInTenthsOfPenceAreShownInPence() {
        val price = """{"CatNo":1,"MerchantNo":2,"FuelTypeId":1,"LowestPrice":1399,"LowestPriceDate":"/Date(5)/","HighestPrice":1461,
            "HigestPriceDate":"/Date(6)/","LastPrice":1429,"LastPriceDate":"/Date(7)/","ModalPumpPrice":1429,"AveragePumpPrice":1431}"""
        val item = gson.fromJson("""{"d":{"Items":[{"Distance":1.5,"Price":$price}]}}""", FuelSearchResponse::class.java).items!!.single()
        // 1429 tenths becomes the string 142.9 and 1461 becomes 146.1; the date beside it stays a
        // Long of milliseconds, /Date(7)/ giving 7.
        assertEquals("142.9", item.price!!.lastPrice)
        assertEquals("146.1", item.price!!.highestPrice)
        assertEquals(7L, item.price!!.lastPriceDate)
    }

    @Test
    fun missingMembershipsGiveAnEmptyUnassociatedList() {
        val response = gson.fromJson("""{"d":{}}""", ValidMembershipResponse::class.java)
        // An empty d object yields an empty list, not null, and isAssociated false.
        assertTrue(response.memberships.isEmpty())
        assertFalse(response.isAssociated)
    }

    @Test
    fun vehicleSyncAlwaysSendsChangedVehicles() {
        val json = gson.toJsonTree(SyncVehiclesRequest("1234567", "Dormevio", "k", null, emptyList())).asJsonObject
        // A null changed list still goes out as an empty ChangedVehicles array, so the field is
        // never missing from the body.
        assertTrue(json["ChangedVehicles"].asJsonArray.isEmpty)
    }
}
