/*
 * Runs each APIManager client family against a local BackendServer, one test per family, blocking
 * on every Rx result so answers can be asserted on the test thread. The @Before step starts the
 * server, publishes its url under EnvironmentConfig.BACKEND_PROPERTY and only then calls
 * APIManager.initialize, so the clients it builds aim at that server; @After clears the property
 * and stops the server. Some tests rely on the server changing its answer between calls, so their
 * call order matters.
 */
package com.dormevio.android.aalib

import android.app.Application
import app.help.content.AddressLookup
import app.help.content.NavigationRepository
import backend.BackendServer
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupBody
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupDetails
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AABreakdownStatusRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownConfigRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargePointSearchRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsNearestSitesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardsQRCodeForOfferRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.SyncVehiclesRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleFindRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import com.dormevio.android.aalib.retrofit.entities.parkopedia.ParkopediaRequest
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableRequest
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Each API group of APIManager, pointed by the back-end setting at the stand-in in stubs/server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class APIManagerTest {
    private lateinit var backend: BackendServer
    private lateinit var api: APIManager

    @Before
    fun start() {
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        api = APIManager.initialize(RuntimeEnvironment.getApplication(),
            EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = true))
    }

    @After
    fun stop() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    @Test
    fun mobileApiLooksUpMembersAndVehicles() {
        // blockingGet turns the Single into a value on the test thread; an error from the server
        // is thrown here and fails the test.
        val member = api.aaMobileApi.grabMembershipDetails(GrabMembershipDetailsRequest("1234567", "PERS", "device", "key", "app")).blockingGet()
        // This device never registered the membership.
        assertEquals("REVALIDATE MEMBERSHIP", member.response)
        // The date comes back as a Long of milliseconds, the same number the response carried
        // inside /Date(...)/, as DeserializersTest shows for the deserializer.
        assertEquals(1767225600000L, member.startDate)
        assertTrue(member.cover!!.isRelay)
        // A membership number the server doesn't know yields NOMATCH rather than an error.
        assertEquals("NOMATCH", api.aaMobileApi.grabMembershipDetails(GrabMembershipDetailsRequest("999", "PERS", "d", "k", "a")).blockingGet().response)
        // The plate is sent in lower case with a space and still matches the vehicle.
        assertEquals("FORD FOCUS", api.aaMobileApi.findVehicle(VehicleFindRequest("ab12 cde", "1234567", "Dormevio", "k")).blockingGet().experianInfo.makeModel)
        assertTrue(api.aaMobileApi.isUpgradeAvailable(UpgradeAvailableRequest("7654321")).blockingGet().isEnabled)
        val car = VehicleInfo().apply { plate = "AB12 CDE"; vehicleName = "Blue car" }
        // One vehicle in the first list and an empty second list; the server returns that vehicle
        // with a positive vehicleId of its own.
        val synced = api.aaMobileApi.syncVehicles(SyncVehiclesRequest("1234567", "Dormevio", "k", listOf(car), emptyList())).blockingGet()
        assertEquals(listOf("Blue car"), synced.map { it.vehicleName })
        assertTrue(synced.single().vehicleId > 0)
        // The code joins the offer id and the membership number with a hyphen: offer 9 and member
        // 1234567 give 9-1234567.
        assertEquals("9-1234567", api.aaMobileApi.getQRCodeForOffer(RewardsQRCodeForOfferRequest(9, "1234567", "PERS")).blockingGet().code)
    }

    @Test
    fun breakdownTaskIsStoredAndItsStatusReadBack() {
        val request = CreateBreakdownTaskRequest()
        request.info = CreateBreakdownTaskRequest.Info().apply {
            membershipNo = "1234567"
            vehicleReg = "AB12CDE"
            locationInfo = LocationInfo(LocationInfo.GPS(53.79, -1.54))
        }
        val config = api.aaMobileApi.getBreakdownConfig(BreakdownConfigRequest()).blockingGet()
        assertEquals(3, config.faultVersion)
        assertTrue(config.faults.contains("Flat tyre"))
        // A task id is required; !! throws if the created task carries none.
        val id = api.aaMobileApi.createBreakdownTask(request).blockingGet().status.breakdownTaskId!!
        // A lambda, so each call sends a fresh request; the server moves the task on at each call,
        // first RECEIVED, then ALLOCATED, so the two reads must stay in this order.
        val status = { api.aaMobileApi.AAGetBreakdownStatus(AABreakdownStatusRequest(id, "0700", "0", "k", AABreakdownStatusRequest.PhoneLocation())).blockingGet() }
        assertEquals("RECEIVED", status().status)
        val allocated = status()
        assertEquals("ALLOCATED", allocated.status)
        // The breakdown location reported is the 53.79 latitude sent in the request's GPS.
        assertEquals(53.79, allocated.breakdownLocation!!.lat, 1e-9)
    }

    @Test
    fun searchesFilterByPositionAndFilters() {
        val fuel = api.aaMobileApi.fuelSearch(FuelSearchRequest(53.80, -1.55, 1, 5000, "d", "k")).blockingGet()
        // Prices arrive as pence strings: a price of 1429 tenths becomes 142.9, as
        // DeserializersTest shows.
        assertEquals(listOf("142.9"), fuel.items!!.map { it.price!!.lastPrice })
        val chargers = api.aaMobileApi.getChargePointsSearch(ChargePointSearchRequest(54.0, -1.0, 53.9, -1.2)).blockingGet()
        assertEquals(listOf("York station charger"), chargers.chargeDevice.map { it.chargeDeviceName })
        val rewards = api.aaMobileApi.getNearestSites(RewardsNearestSitesRequest(53.96, -1.08, "1234567", "PERS")).blockingGet()
        assertEquals(listOf(502), rewards[0]!!.sites.map { it!!.rewardSiteId })
        // Parking goes through NavigationRepository rather than api, with its own key argument,
        // and is still answered by the local server.
        val parking = NavigationRepository().searchParkopedia(ParkopediaRequest("53.799", "-1.546", "u", "v"), "secret").blockingGet()
        assertEquals(listOf("Leeds"), parking.result!!.spaces!!.map { it.city })
    }

    @Test
    fun trafficComesForTheAreaAsked() {
        // The box spans latitude 53.70 to 53.80 and longitude -1.70 to -1.50; the M62 incident at
        // 53.74, -1.6 falls inside it, so it is the one returned.
        val traffic = api.aaMobileApi.getTrafficData(TrafficRequest(53.70, -1.70, 53.80, -1.50)).blockingGet()
        assertEquals(listOf("M62"), traffic.map { it.road })
        assertEquals(53.74, traffic[0].latitude, 1e-4)
    }

    @Test
    fun breakdownApiFindsPlaceAndMember() {
        // Coordinates go as strings here; 53.74, -1.60 is the M62 incident's point from the
        // traffic test, which the server reports as on a motorway.
        assertTrue(api.breakdownApi.checkLocation("53.74", "-1.60").blockingGet().motorway)
        val address = AddressLookup.getInstance()!!.reverseGeocode(RuntimeEnvironment.getApplication(), 53.96, -1.08, false).blockingGet()
        assertEquals("YO1 7HH", address.getString("POSTCODE"))
        // The postcode is sent in lower case without its space.
        val member = api.apiGateway.lookupMembership(MembershipLookupBody(MembershipLookupDetails("Ms", "Beth", "Carter", "yo17hh"))).blockingGet()
        assertEquals("7654321", member.membershipNo)
    }

    @Test
    fun directionsJoinThePlacesAsked() {
        // Two separate direction sources, the web accessor and NavigationRepository, are asked for
        // the same trip and must report the same leg distance.
        val web = api.getAaWebDirectionsApiAccessor().getDirections(mapOf("origin" to "53.80,-1.55", "destination" to "53.96,-1.08")).blockingGet()
        val google = NavigationRepository().getDirections("key", "53.80,-1.55", "53.96,-1.08", false, false, arrayOf()).blockingGet()
        val leg = google.routes[0].legs!![0]
        assertEquals(53.96, leg.endLocation!!.latitude, 1e-9)
        assertEquals(web.routes[0].legs!![0].distance!!.value, leg.distance!!.value)
        // The range, 20 000 to 40 000 in the response's own distance unit, checks the size of the
        // distance without pinning an exact value.
        assertTrue(leg.distance!!.value!! in 20_000..40_000)
    }

    @Test
    fun cmsContentBecomesHelpGroupsForThePlatform() {
        // With false the Benefits offer links to an internal url; with true the first group's
        // first child links to a web address.
        val groups = api.sitecoreClient.queryItems(false).blockingGet()
        val offer = groups.first { it.name == "Benefits" }.children.single()
        assertEquals("internal://benefits", offer.cta.ctaUrl)
        assertEquals("Where can I use it?", offer.children.single().question)
        assertEquals("https://offers.example.invalid", api.sitecoreClient.queryItems(true).blockingGet()[0].children[0].cta.ctaUrl)
    }

    @Test
    fun webApiListsManufacturersAndTheirLights() {
        // Manufacturers come through getAaWebApiAccessor() and warning lights through aaWebApi
        // with a manufacturer id of 5; both lists keep the server's order.
        assertEquals(listOf("FORD", "NISSAN"), api.getAaWebApiAccessor().manufacturers().blockingGet().warningLightManufacturers!!.map { it.name })
        assertEquals(listOf("Engine Management", "Oil Pressure"), api.aaWebApi.getWarningLights(5).blockingGet().warningLights!!.map { it.name })
    }

    @Test
    fun connectedCarNeedsTheMembersToken() {
        // Garages need no member token, unlike the calls that follow.
        assertEquals(listOf("Kirkstall Motors"), api.apiGateway.getGarages("LS5 3XX", "key").blockingGet().map { it.name })
        val context = RuntimeEnvironment.getApplication()
        val health = { api.apiGateway.getBatteryHealth(context, "1234567", "AB12CDE").blockingGet() }
        // runCatching keeps the failure; the TokenException is the cause of what blockingGet
        // throws, not the exception itself, so the check looks at cause.
        assertTrue(runCatching(health).exceptionOrNull()?.cause is ApiGateway.TokenException)
        // The token is fetched from the universal account api and set on apiGateway, where later
        // calls pick it up; health() is then run again unchanged.
        api.apiGateway.accessToken = api.universalAccountApiAccessor.accessToken("Basic id", "1234567").blockingGet().accessToken
        assertEquals("GOOD", health().batteryStatus)
        assertEquals(listOf("AB12CDE"), api.apiGateway.getCustomerDetails(context).blockingGet().selectedAbleAccounts.single().policyCover!!.vehicleslist)
        // getRenewals2 is an Observable, so blockingFirst takes its first emission.
        assertEquals("1234567", api.apiGateway.getRenewals2(context).blockingFirst().policyList.single().policyNumber)
    }

    @Test
    fun universalAccountChecksEmailsAndPasswords() {
        assertTrue(api.apiGateway.checkEmailHasAccount("alan.ward@example.invalid").blockingGet())
        assertFalse(api.apiGateway.checkEmailHasAccount("new.member@example.invalid").blockingGet())
        // A five-character password fails and a ten-character one passes, in line with the minimum
        // of 8 the validators report below.
        assertTrue(api.apiGateway.checkPasswordInvalid("short", "A", "B").blockingGet())
        assertFalse(api.apiGateway.checkPasswordInvalid("longer2026", "A", "B").blockingGet())
        assertEquals(listOf(8, 1), api.apiGateway.passwordValidators.blockingGet().map { it.min })
    }
}
