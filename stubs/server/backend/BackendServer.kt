package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for the club's back ends (Mobile API, breakdown and web services, connected-car
 * account, universal account, email marketing, the CMS) and for Parkopedia, Google's directions and
 * Huawei's site search, on loopback. Point the app at it with the system property
 * `dormevio.backend.url` (see config.EnvironmentConfig). Answers are worked out from each request and the small made-up store
 * in stubs/server/backend-data.json; a created breakdown task is kept and its status read back,
 * the personal details and new address a member sends, and the accounts registered, are kept, and a
 * connected-car dongle activated by its serial number stays active. A membership's details are given
 * to the device it was registered from; any other device is asked to revalidate.
 * Sign-in and the dispatch of a patrol are plain stand-ins: any credentials get a token (naming the
 * member whose number came as the code), and a task's second status read finds the store's patrol
 * on its way.
 */
class BackendServer(port: Int = 0, dataFile: File = File("stubs/server/backend-data.json")) {

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val tasks = LinkedHashMap<String, JsonObject>()
    private val syncedVehicles = LinkedHashMap<String, LinkedHashMap<String, JsonObject>>()
    /** The personal details each member last sent, by membership number. */
    val personalDetails = LinkedHashMap<String, JsonObject>()
    /** The new address each member confirmed, by membership number. */
    val newAddresses = LinkedHashMap<String, JsonObject>()
    /** The universal accounts registered here, by user name (email). */
    val registrations = LinkedHashMap<String, JsonObject>()
    private val registrationTokens = HashSet<String>()
    private var issuedTokens = 0
    /** The device each membership was registered from (AppRegistration), by membership number. */
    private val registeredDevices = LinkedHashMap<String, String?>()
    /** The connected-car dongles, by serial number, as activation leaves them. */
    val devices = data["devices"].asJsonArray.map { it.asJsonObject.deepCopy() }.associateBy { it.str("serialNumber")!! }
    private val failedActivations = LinkedHashMap<String, Int>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
        val form = if (text.startsWith("{")) emptyMap() else params(text)
        val answer: Any? = when {
            path.endsWith("/APIInfo") -> d(body["APIs"].asJsonArray.map { api ->
                obj("API" to api.asString, "Supported" to (api.asString in strings(data["supportedApis"])))
            })
            path.endsWith("/GrabMembershipDetails") -> d(membership(body.str("MembershipNo"), null).apply {
                if (str("Response") != "NOMATCH" && registeredDevices[str("MembershipNo")] != body.str("DeviceUniqueIdentifier"))
                    addProperty("Response", "REVALIDATE MEMBERSHIP")
            })
            path.endsWith("/AppRegistration") -> body["RegistrationForm"].asJsonObject.let {
                d(membership(it.str("MembershipNo"), it.str("Postcode")).apply {
                    if (str("Response") != "NOMATCH") registeredDevices[str("MembershipNo")!!] = body.str("DeviceUniqueIdentifier")
                })
            }
            path.endsWith("/FindVehicle") -> d(vehicle(body.str("Plate")))
            path.endsWith("/GetVehicleDetails") -> d(vehicle(body.str("VehicleReg"))["ExperianInfo"])
            path.endsWith("/SyncVehicles") -> d(syncVehicles(body))
            path.endsWith("/RegisterForGCM") || path.endsWith("Upgrade") -> d(true)
            path.endsWith("/RegisterDevice") -> d(body["theDevice"]?.asJsonObject?.str("DeviceUniqueIdentifier").isNullOrBlank().not())
            path.endsWith("/SetPersonalDetails") -> d(obj("SetPersonalDetailsResult" to
                (body.str("MembershipNo")?.also { personalDetails[it] = body } != null)))
            path.endsWith("/GetBreakdownConfig") -> d(data["breakdownConfig"])
            path.endsWith("/CreateBreakdownTask") -> d(createTask(body))
            path.endsWith("/HookIntoBreakdown") ->
                d(tasks.values.lastOrNull { it.str("MembershipNo") == body.str("MembershipNo") }?.let { status(it) })
            path.endsWith("/UpdateBreakdownLocation") ->
                d(tasks[body.str("BreakdownTaskId")]?.takeUnless { it.has("Cancelled") }?.let { it.add("Location", body["NewLocationInfo"]); true } ?: false)
            path.endsWith("/GetBreakdownStatus") -> d(tasks[body.str("BreakdownTaskId")]?.let { status(it) })
            path.endsWith("/CancelBreakdown") -> d(tasks[body.str("BreakdownTaskId")]?.let { it.addProperty("Cancelled", true); true } ?: false)
            // The answer gives back the search's radius, fuel type and position, which the app keeps its searches under.
            path.endsWith("/FuelSearch") -> d(obj("Radius" to body.num("Radius").toInt(), "FuelTypeId" to body.num("FuelTypeId").toInt(),
                "Position" to obj("Latitude" to body.num("Lat"), "Longitude" to body.num("Lon")), "Items" to JsonArray().apply {
                near(data["fuel"], body.num("Lat"), body.num("Lon"), body.num("Radius") / 1609.344) { it["Site"].asJsonObject }
                    .filter { it.asJsonObject["Price"].asJsonObject.num("FuelTypeId").toInt() == body.num("FuelTypeId").toInt() }
                    .forEach { add(it) }
            }))
            path.endsWith("/ChargePointsTypes") -> d(data["chargeTypes"])
            path.endsWith("/IsUpgradeAvailable") -> d(membership(body.str("MembershipNumber"), null).let {
                obj("IsEnabled" to (it.str("Response") != "NOMATCH" && it.str("MembershipType") != "GOLD"), "IsSBCustomer" to false)
            })
            path.endsWith("/GetGroups") -> d(obj("Groups" to data["rewardGroups"], "Time" to 1765700000,
                "GroupIDs" to data["rewardGroups"].asJsonArray.map { it.asJsonObject.num("RewardGroupId").toInt() }))
            path.endsWith("/GetSitesForGroup") ->
                d(data["rewards"].asJsonArray.filter { it.asJsonObject.num("GroupId") == body.num("GroupId") })
            path.endsWith("/GetQRCodeForOffer") -> d(obj("DisplayType" to "QR",
                "Code" to body.str("OfferId") + "-" + body["Membership"].asJsonObject.str("MembershipNo")))
            path.endsWith("/ChargePointsSearch") -> body["Region"].asJsonObject.let { region ->
                d(within(data["chargers"], region["NECorner"], region["SWCorner"]) { it["Location"].asJsonObject })
            }
            path.endsWith("/GetNearestSites") -> body["Location"].asJsonObject.let { at ->
                val sites = near(data["rewards"], at.num("Latitude"), at.num("Longitude"), 10.0) { it["Position"].asJsonObject }
                d(sites.groupBy { it.asJsonObject.num("GroupId").toInt() }.map { (group, inGroup) -> obj("GroupId" to group, "Sites" to inGroup) })
            }
            path.endsWith("/GetTrafficData") -> body["Rgn"].asJsonObject.let { region ->
                d(obj("LastUpdate" to "2026-12-14T08:00:00", "Incidents" to within(data["incidents"], region["NECorner"], region["SWCorner"]) { it }
                    .map { encodeIncident(it.asJsonObject) }))
            }
            path.endsWith("/location/v1/check") -> nearestPlace(query.num("lat"), query.num("lon"))
            path.endsWith("/siteService/querySuggestion") -> obj("returnCode" to "0", "returnDesc" to "OK", "sites" to sites(body))
            path.endsWith("/siteService/detailSearch") -> places().firstOrNull { it.str("siteId") == body.str("siteId") }
                ?.let { obj("returnCode" to "0", "returnDesc" to "OK", "site" to site(it)) }
            path.endsWith("/membership/v1/lookup") -> lookup(body["query"].asJsonObject)
                ?.let { obj("membershipNo" to it.str("MembershipNo"), "customerGroupCode" to it.str("CustomerGroup")) } ?: JsonObject()
            path.contains("/membership/v1/vehicle/") -> members().firstOrNull { member -> strings(member["Vehicles"]).any { same(it, path.substringAfterLast('/')) } }
                ?.let { obj("membershipNo" to it.str("MembershipNo"), "customerGroupCode" to it.str("CustomerGroup")) }
            path.endsWith("/garage/list") -> JsonArray().apply {
                data["garages"].asJsonArray.filter { outward(it.asJsonObject.str("postcode")) == outward(query["postcode"]) }.forEach { add(it) }
            }
            path.endsWith("/health") -> authorised(exchange) { vehicleOf(path)?.get("health") }
            path.endsWith("/customer/v1/renewals") -> authorised(exchange) { renewals(exchange.requestHeaders.getFirst("Authorization")) }
            path.endsWith("/customer/v1/policies") -> authorised(exchange) { policies(exchange.requestHeaders.getFirst("Authorization")) }
            path.contains("/lookup/address/v1/address/") -> authorised(exchange) { addresses(path) }
            path.endsWith("/customer/v1/address") -> authorised(exchange) { changeAddress(exchange.requestHeaders.getFirst("Authorization"), body) }
            path.endsWith("/dtc") -> authorised(exchange) { obj("data" to (vehicleOf(path)?.get("faults") ?: JsonArray())) }
            path.endsWith("/warning") -> authorised(exchange) { obj("data" to (vehicleOf(path)?.get("warningLights") ?: JsonArray())) }
            path.endsWith("/service") -> authorised(exchange) { vehicleOf(path)?.get("service") }
            path.endsWith("/fitment") -> authorised(exchange) { vehicleOf(path)?.get("fitment") }
            path.endsWith("/account/v1/activate") ->
                authorised(exchange) { activate(exchange.requestHeaders.getFirst("X-DormeVio-MembershipNumber"), body) }
            path.endsWith("/manufacturers") -> data["warningLightManufacturers"]
            path.endsWith("/warnings") -> JsonArray().apply {
                val manufacturer = path.substringAfter("/manufacturers/").substringBefore('/')
                data["warningLights"].asJsonArray.filter { it.asJsonObject.str("manufacturer") == manufacturer }.forEach { add(it) }
            }
            path.endsWith("/graph/items/master") -> obj("data" to data["cms"])
            path.endsWith("/api/search/") -> parking(query.num("lat"), query.num("lng"))
            path.endsWith("/directions/json") -> directions(query["origin"], query["destination"])
            path.endsWith("/lookup/directions/v1") -> directions(form["origin"], form["destination"])
            path.endsWith("/passwordRegex.txt") -> data["passwordRules"]
            path.endsWith("/json/authenticate") -> obj("tokenId" to "session-" + tasks.size, "successUrl" to "/")
            path.endsWith("/access_token") -> obj("access_token" to "token-" + (query["code"] ?: query["refresh_token"]), "token_type" to "Bearer", "expires_in" to 3600)
            path.endsWith("/managed/user/-") -> validate(body)
            path.endsWith("/selfservice/registration") -> register(body)
            path.contains("/lookup/address/v2/address/") -> postcodeAddresses(URLDecoder.decode(path.substringAfterLast('/'), "UTF-8"))
            path.contains("/prweb/") -> obj("Status" to "OK")
            else -> null
        }
        // The Mobile API answers "nothing found" as "d": null, which Gson would leave out.
        val bytes = (if (answer == null) "{}" else if (answer is JsonObject && answer["d"]?.isJsonNull == true) "{\"d\":null}"
            else Gson().toJson(answer)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun members() = data["members"].asJsonArray.map { it.asJsonObject }

    /** The member whose membership or card number was sent; with no number, the one of that surname and postcode. */
    private fun lookup(query: JsonObject): JsonObject? {
        val number = query.str("membershipNo")?.replace(" ", "")
        if (!number.isNullOrEmpty()) return members().firstOrNull { it.str("MembershipNo") == number || it.str("CardNo") == number }
        return members().firstOrNull { it.str("Surname").equals(query.str("surname"), true) && same(it.str("Postcode"), query.str("postCode")) }
    }

    /**
     * The member's details with their card ("GOLD", "SILVER") as the answer, or "NOMATCH" for an
     * unknown membership or card number or (when given) another postcode.
     */
    private fun membership(number: String?, postcode: String?): JsonObject {
        val member = members().firstOrNull { (it.str("MembershipNo") == number || it.str("CardNo") == number) && (postcode == null || same(it.str("Postcode"), postcode)) }
            ?: return obj("Response" to "NOMATCH")
        return member.deepCopy().apply { addProperty("Response", member.str("MembershipType")) }
    }

    /** The member the stand-in token names ("token-<number>" or "token-<email>"). */
    private fun memberOf(authorization: String) = members().firstOrNull {
        authorization == "Bearer token-" + it.str("MembershipNo") || authorization.equals("Bearer token-" + it.str("Email"), true)
    }

    /**
     * The members whose memberships the token's account holds: the member it names, or a store account's; an account
     * registered here holds the memberships registered from the app whose holder has its surname and postcode.
     */
    private fun membersOf(authorization: String): List<JsonObject> {
        memberOf(authorization)?.let { return listOf(it) }
        registrations.entries.firstOrNull { authorization.equals("Bearer token-" + it.key, true) }?.value?.let { user ->
            return members().filter { it.str("MembershipNo") in registeredDevices && it.str("Surname").equals(user.str("sn"), true) && same(it.str("Postcode"), user.str("postalCode")) }
        }
        val account = data["accounts"].asJsonArray.map { it.asJsonObject }.firstOrNull { authorization.equals("Bearer token-" + it.str("Email"), true) }
        return strings(account?.get("Memberships")).mapNotNull { number -> members().firstOrNull { it.str("MembershipNo") == number } }
    }

    /**
     * The policies the signed-in account holds (each membership, and insurance held beside it); an
     * account with no membership is not found. A membership that holds a connected-car dongle is a
     * connected-car (SyreRia) cover.
     */
    private fun policies(authorization: String): JsonObject? {
        val held = membersOf(authorization).ifEmpty { return null }
        val policies = JsonArray()
        held.forEach {
            val assets = JsonArray().apply { devices.values.filter { device -> device.str("membershipNo") == it.str("MembershipNo") }.forEach { add(asset(it)) } }
            policies.add(obj("policyNumber" to it.str("MembershipNo"), "lob" to "ROAD", "sourceSystem" to "CMS", "customerRole" to "MPH",
                "policyStartDate" to compact(it.str("StartDate")), "policyExpirationDate" to compact(it.str("ExpiryDate")),
                "policyCover" to obj("customerGroup" to it.str("CustomerGroup"), "membershipTier" to it.str("MembershipType"), "vehicles" to it["Vehicles"],
                    "assets" to assets, "isSyreRia" to !assets.isEmpty)))
            it["Insurance"]?.asJsonArray?.forEach(policies::add)
        }
        val customer = held.first().let {
            obj("title" to it.str("Title"), "firstName" to it.str("FirstName"), "lastName" to it.str("Surname"),
                "emailList" to JsonArray().apply { add(obj("email" to it.str("Email"), "type" to "HOME")) },
                "addressList" to JsonArray().apply { add(homeAddress(it)) })
        }
        return obj("customerDetails" to obj("customer" to customer, "policyList" to policies))
    }

    /** A store date ("/Date(ms)/") as the policies service writes it ("20260101T000000.000 UTC"). */
    private fun compact(date: String?) = date?.let { SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS z", Locale.UK)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it.substringAfter('(').substringBefore(')').toLong())) }

    /** The signed-in member's renewal: due at the membership's expiry date. */
    private fun renewals(authorization: String): JsonObject {
        val member = memberOf(authorization) ?: return obj("status" to 202)
        return obj("customerDetails" to obj(
            "customer" to obj("title" to member.str("Title"), "firstName" to member.str("FirstName"), "lastName" to member.str("Surname")),
            "policyList" to JsonArray().apply {
                add(obj("policyNumber" to member.str("MembershipNo"), "lob" to "ROAD", "renewalDate" to member.str("ExpiryDate"),
                    "policyCover" to obj("nextAction" to (member.str("RenewalNextAction") ?: "none"), "paymentType" to "CARD")))
            }))
    }

    /** The member's home: the address last confirmed, else the store's place at their postcode. */
    private fun homeAddress(member: JsonObject): JsonObject {
        newAddresses[member.str("MembershipNo")]?.let {
            return obj("addressLine1" to it.str("houseNumberOrName") + " " + it.str("streetName"), "town" to it.str("town"),
                "pyPostalCode" to it.str("postcode"), "type" to "HOME")
        }
        val place = data["places"].asJsonArray.map { it.asJsonObject }.firstOrNull { same(it.str("postcode"), member.str("Postcode")) }
        return obj("addressLine1" to place?.str("address")?.substringBefore(", "), "town" to place?.str("address")?.substringAfter(", "),
            "pyPostalCode" to member.str("Postcode"), "type" to "HOME")
    }

    /** The store's places at the postcode (".../address/<house>/<postcode>"), the house as first line. */
    private fun addresses(path: String): JsonObject {
        val parts = path.substringAfter("/lookup/address/v1/address/").split('/').map { URLDecoder.decode(it, "UTF-8") }
        val found = data["places"].asJsonArray.map { it.asJsonObject }.filter { same(it.str("postcode"), parts.getOrNull(1)) }
        if (found.isEmpty()) return obj("status" to "NOT_FOUND", "code" to 404, "message" to "No address found")
        return obj("status" to "OK", "code" to 200, "data" to obj("addresses" to JsonArray().apply {
            found.forEach { add(obj("line1" to parts[0], "line2" to it.str("address")!!.substringBefore(", "),
                "town" to it.str("address")!!.substringAfter(", "), "postCode" to it.str("postcode"))) }
        }))
    }

    /** Keeps the new address of the signed-in member; another member's number is refused. */
    private fun changeAddress(authorization: String, request: JsonObject): JsonObject {
        val number = request["mtaPersonalDetails"]?.asJsonObject?.str("membershipNumber")
        if (memberOf(authorization)?.str("MembershipNo") != number) return obj("status" to "FORBIDDEN", "code" to "403", "message" to "Not your membership")
        newAddresses[number!!] = request["mtaNewAddress"].asJsonObject
        return obj("status" to "OK", "code" to "200", "message" to "Address updated")
    }

    /** A dongle as the member's policy lists it: its serial number is its id once it is active. */
    private fun asset(device: JsonObject) = obj("deviceId" to device.str("serialNumber").takeIf { device.str("status") == "ACTIVE" },
        "vrn" to device.str("vrn"), "status" to device.str("status"), "owner" to true)

    /**
     * Activates the member's dongle whose serial number was sent, for the vehicle it was sent for.
     * A dongle already active answers "already_registered"; any other serial number, member or
     * vehicle counts as a failed attempt, and the third in a row blocks activation for an hour.
     */
    private fun activate(membershipNo: String?, request: JsonObject): JsonObject {
        val device = devices[request.str("serialNumber")]
        if (device?.str("status") == "ACTIVE") return obj("message" to "already_registered")
        if (device == null || device.str("membershipNo") != membershipNo || !same(device.str("vrn"), request.str("vrn"))) {
            val failed = (failedActivations[membershipNo ?: ""] ?: 0) + 1
            failedActivations[membershipNo ?: ""] = failed
            val blockedUntil = if (failed >= 3) (System.currentTimeMillis() + 3600_000).toString() else null
            return obj("registration" to obj("failedAttempts" to failed, "blockedUntil" to blockedUntil))
        }
        failedActivations.remove(membershipNo)
        device.addProperty("status", "ACTIVE")
        return obj("asset" to asset(device))
    }

    private fun vehicle(plate: String?): JsonObject {
        val found = data["vehicles"].asJsonArray.map { it.asJsonObject }.firstOrNull { same(it.str("VehicleReg"), plate) }
        return if (found == null) JsonObject() else obj("__type" to "VehicleFindResult", "ExperianInfo" to found)
    }

    /**
     * Keeps the member's changed vehicles (a new one gets the next id; the service types its
     * objects in "__type") and answers them, with each kept vehicle that the device's AllVehicles
     * list lacks or holds with an older DateLastModified.
     */
    private fun syncVehicles(request: JsonObject): JsonArray {
        val kept = syncedVehicles.getOrPut(request.str("MembershipNo") ?: "") { LinkedHashMap() }
        val answer = LinkedHashMap<String, JsonObject>()
        request["ChangedVehicles"]?.takeUnless { it.isJsonNull }?.asJsonArray?.forEach { changed ->
            val vehicle = serverDates(changed.asJsonObject.deepCopy())
            val plate = vehicle.str("Plate")!!.replace(" ", "").uppercase()
            val id = kept[plate]?.num("VehicleId")?.toLong() ?: vehicle.num("VehicleId").toLong().takeIf { it > 0 } ?: (9000L + syncedVehicles.values.sumOf { it.size })
            vehicle.addProperty("VehicleId", id)
            vehicle.addProperty("__type", "VehicleInfo")
            kept[plate] = vehicle
            answer[plate] = vehicle
        }
        val onDevice = request["AllVehicles"]?.takeUnless { it.isJsonNull }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        kept.forEach { (plate, vehicle) ->
            val device = onDevice.firstOrNull { same(it.str("Plate"), plate) }
            val deviceDate = device?.get("DateLastModified")?.takeUnless { it.isJsonNull }?.asLong
            if (deviceDate == null || deviceDate < (vehicle["DateLastModified"]?.takeUnless { it.isJsonNull }?.asLong ?: 0)) answer[plate] = vehicle
        }
        return JsonArray().apply { answer.values.forEach { add(it) } }
    }

    /** The dates the app sends ("yyyy-MM-dd HH:mm:ss") kept and answered as the service writes them, "/Date(ms)/". */
    private fun serverDates(vehicle: JsonObject): JsonObject = vehicle.apply {
        entrySet().toList().forEach { (key, value) ->
            if (value.isJsonObject) serverDates(value.asJsonObject)
            else if (value.isJsonPrimitive && value.asJsonPrimitive.isString && sentDate.matches(value.asString)) {
                addProperty(key, "/Date(" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(value.asString).time + ")/")
            }
        }
    }

    private val sentDate = Regex("""\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}""")

    private fun vehicleOf(path: String): JsonObject? {
        val vrn = path.substringAfter("/vehicle/").substringBefore('/')
        return data["vehicles"].asJsonArray.map { it.asJsonObject }.firstOrNull { same(it.str("VehicleReg"), vrn) }
    }

    /**
     * Any Authorization header that begins with "Bearer token-" passes, whatever follows, and no
     * token lapses despite the expires_in it was issued with. A failed check answers 404 here, not
     * the 401 that a bearer-token service under OAuth 2.0 gives.
     */
    private fun authorised(exchange: HttpExchange, answer: () -> JsonElement?): JsonElement? =
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer token-") == true) answer() else null

    private fun createTask(request: JsonObject): JsonObject {
        val info = request["Info"].asJsonObject
        val id = "BD" + (1000 + tasks.size)
        tasks[id] = obj("BreakdownTaskId" to id, "MembershipNo" to info.str("MembershipNo"), "VehicleReg" to info.str("VehicleReg"),
            "Location" to info["LocationInfo"], "Reads" to 0)
        return obj("Status" to obj("BreakdownTaskId" to id, "Status" to "RECEIVED", "StatusTitle" to "Breakdown received"), "ErrorCode" to 0)
    }

    /** A stored task's status: received, then (stand-in dispatch) the store's patrol on its way. */
    private fun status(task: JsonObject): JsonObject {
        val reads = task.num("Reads").toInt()
        task.addProperty("Reads", reads + 1)
        val gps = task["Location"]?.asJsonObject?.get("GPS")?.asJsonObject
        val location = obj("Lat" to (gps?.num("Latitude") ?: 0.0), "Lon" to (gps?.num("Longitude") ?: 0.0))
        if (task.has("Cancelled")) return obj("BreakdownTaskId" to task.str("BreakdownTaskId"), "Status" to "CANCELLED", "StatusValue" to "Cancelled", "BreakdownLocation" to location)
        if (reads == 0) return obj("BreakdownTaskId" to task.str("BreakdownTaskId"), "Status" to "RECEIVED", "StatusValue" to "Breakdown received", "BreakdownLocation" to location)
        return obj("BreakdownTaskId" to task.str("BreakdownTaskId"), "Status" to "ALLOCATED", "StatusTitle" to "Patrol on the way", "StatusValue" to "Patrol on the way",
            "MinETA" to 20, "MaxETA" to 40, "Resource" to data["patrol"], "BreakdownLocation" to location)
    }

    private fun nearestPlace(lat: Double, lon: Double): JsonObject {
        val place = data["places"].asJsonArray.map { it.asJsonObject }.minByOrNull { miles(lat, lon, it.num("lat"), it.num("lng")) }!!
        return obj("formatted_address" to place.str("address"), "motorway" to place["motorway"], "dangerousLocation" to (place["dangerous"] ?: false),
            "address_components" to JsonArray().apply { add(obj("long_name" to place.str("postcode"), "types" to JsonArray().apply { add("postal_code") })) },
            "location" to obj("text" to place.str("address"), "coordinates" to obj("Latitude" to lat, "Longitude" to lon)))
    }

    private fun places() = data["places"].asJsonArray.map { it.asJsonObject }

    /**
     * The Site API's search: the store's places whose name or address holds the text, and when a
     * "location" came, those within its "radius" (metres, 50 km unless given), nearest first.
     */
    private fun sites(request: JsonObject): JsonArray {
        val text = request.str("query")?.trim().orEmpty()
        val at = request["location"]?.takeUnless { it.isJsonNull }?.asJsonObject
        val radius = request.num("radius").takeIf { it > 0 } ?: 50_000.0
        fun metres(place: JsonObject) = if (at == null) 0.0 else miles(at.num("lat"), at.num("lng"), place.num("lat"), place.num("lng")) * 1609.344
        return JsonArray().apply {
            places().filter { text.isNotEmpty() && (site(it).str("name")!!.contains(text, true) || it.str("address")!!.contains(text, true)) }
                .filter { metres(it) <= radius }.sortedBy { metres(it) }.forEach { add(site(it)) }
        }
    }

    /** A place as the Site API gives it: its id, name (else its address's first part), the rest of its address, and its position. */
    private fun site(place: JsonObject): JsonObject {
        val address = place.str("address")!!
        val name = place.str("name") ?: address.substringBefore(", ")
        val rest = if (place.has("name")) address else address.substringAfter(", ", "")
        return obj("siteId" to place.str("siteId"), "name" to name, "formatAddress" to listOf(rest, place.str("postcode")!!).filter { it.isNotEmpty() }.joinToString(", "),
            "location" to obj("lat" to place.num("lat"), "lng" to place.num("lng")))
    }

    private fun parking(lat: Double, lng: Double): JsonObject = obj("status" to "OK", "result" to obj(
        "maplat" to lat, "maplng" to lng, "spaces" to JsonArray().apply {
            data["parking"].asJsonArray.map { it.asJsonObject }.filter { miles(lat, lng, it.num("lat"), it.num("lng")) <= 2.0 }.forEach { add(it) }
        }))

    /** One leg with one step between two "lat,lng" places, its distance along the great circle. */
    private fun directions(origin: String?, destination: String?): JsonObject {
        // Origin and destination must both be present and be "lat,lng" pairs, or this line throws,
        // while Google's Directions service also takes addresses and place IDs.
        val from = origin!!.split(',').map { it.trim().toDouble() }
        val to = destination!!.split(',').map { it.trim().toDouble() }
        val metres = (miles(from[0], from[1], to[0], to[1]) * 1609.344).roundToInt()
        val distance = obj("text" to "%.1f mi".format(metres / 1609.344), "value" to metres)
        // Travel time is not routed as Google's is but taken as 800 m a minute, rounded down, plus
        // one minute: 8000 m gives "11 mins", 660 s. The status is always OK, never ZERO_RESULTS.
        val duration = obj("text" to "${metres / 800 + 1} mins", "value" to (metres / 800 + 1) * 60)
        val start = obj("Latitude" to from[0], "Longitude" to from[1])
        val end = obj("Latitude" to to[0], "Longitude" to to[1])
        val step = obj("distance" to distance, "duration" to duration, "start_location" to start, "end_location" to end, "html_instructions" to "Head to destination")
        val leg = obj("distance" to distance, "duration" to duration, "start_location" to start, "end_location" to end,
            "start_address" to origin, "end_address" to destination, "steps" to JsonArray().apply { add(step) })
        return obj("status" to "OK", "routes" to JsonArray().apply {
            add(obj("summary" to "Direct", "summaryDistance" to distance, "summaryDuration" to duration, "legs" to JsonArray().apply { add(leg) }))
        })
    }

    /** The universal account's checks: a registered user name, and the password rules. */
    private fun validate(body: JsonObject): JsonObject {
        val failed = JsonArray()
        body.str("userName")?.let { name ->
            if (hasAccount(name)) failed.add(failure("userName", "AA_UNIQUE"))
        }
        body.str("password")?.let { password ->
            val rules = data["passwordRules"].asJsonArray.map { it.asJsonObject }
            fun least(type: String) = rules.firstOrNull { it.str("type") == type }?.num("min")?.toInt() ?: 0
            if (password.length < least("Length") || password.count { it.isDigit() } < least("Number")) failed.add(failure("password", "VALID_PASSWORD"))
        }
        return obj("result" to failed.isEmpty, "failedPolicyRequirements" to failed)
    }

    private fun hasAccount(name: String) = registrations.keys.any { it.equals(name, true) } ||
        (members() + data["accounts"].asJsonArray.map { it.asJsonObject }).any { it.str("Email").equals(name, true) }

    /**
     * Self-service registration: a request without input gets a one-use token; one with the token
     * and a user whose name is free and whose password passes the checks keeps the account.
     */
    private fun register(body: JsonObject): JsonObject {
        val user = body["input"]?.asJsonObject?.get("user")?.asJsonObject
            ?: return obj("type" to "userDetails", "tag" to "initial", "token" to "reg-${++issuedTokens}")
                .also { registrationTokens.add(it.str("token")!!) }
        val name = user.str("userName") ?: ""
        val accepted = registrationTokens.remove(body.str("token")) && name.contains('@') && !hasAccount(name) &&
            validate(obj("password" to user.str("password")))["result"].asBoolean
        if (accepted) registrations[name] = user
        return obj("token" to if (accepted) "registered-${registrations.size}" else null)
    }

    /** The store's places at a postcode, as the lines of their address. */
    private fun postcodeAddresses(postcode: String) = JsonArray().apply {
        data["places"].asJsonArray.map { it.asJsonObject }.filter { same(it.str("postcode"), postcode) }.forEach {
            add(obj("lines" to it.str("address")!!.split(", "), "postcode" to it.str("postcode")))
        }
    }

    private fun failure(property: String, requirement: String) =
        obj("property" to property, "policyRequirements" to JsonArray().apply { add(obj("policyRequirement" to requirement)) })

    private fun near(list: JsonElement, lat: Double, lon: Double, radiusMiles: Double, at: (JsonObject) -> JsonObject) =
        list.asJsonArray.map { it.asJsonObject }.mapNotNull { item ->
            val position = at(item)
            val miles = miles(lat, lon, position.num("Latitude"), position.num("Longitude"))
            if (miles > radiusMiles) null else item.deepCopy().apply { addProperty("Distance", miles) }
        }.sortedBy { it.num("Distance") }.let { JsonArray().apply { it.forEach(::add) } }

    private fun within(list: JsonElement, northEast: JsonElement, southWest: JsonElement, at: (JsonObject) -> JsonObject): JsonArray {
        val ne = northEast.asJsonObject
        val sw = southWest.asJsonObject
        return JsonArray().apply {
            list.asJsonArray.map { it.asJsonObject }.filter {
                val p = at(it)
                p.num("Latitude") in sw.num("Latitude")..ne.num("Latitude") && p.num("Longitude") in sw.num("Longitude")..ne.num("Longitude")
            }.forEach { add(it) }
        }
    }

    /** Packs an incident into the traffic service's compact line (see TrafficDataDeserializer). */
    private fun encodeIncident(incident: JsonObject): String =
        incident.str("Id") + "~" + sixBits(incident.num("Version").toInt(), 1) + "~" +
            degree(incident.num("Latitude")) + degree(incident.num("Longitude")) +
            incident.str("TypeAndSeverity") + incident.str("DirAndChange") +
            sixBits(incident.num("Delay").toInt(), 1) + "~" + "00000" + "00000" +
            incident.str("Road") + "~" + incident.str("Desc")

    private fun degree(value: Double): String {
        val units = (value * 0x1000000 / 360).roundToInt().let { if (it >= 0) it + 1 else it - 1 }
        return sixBits(units and 0xFFFFFF, 4)
    }

    private fun sixBits(value: Int, minChars: Int): String {
        var rest = value
        val chars = StringBuilder()
        while (rest != 0 || chars.length < minChars) {
            chars.insert(0, ('0' + (rest and 63)))
            rest = rest ushr 6
        }
        return chars.toString()
    }

    private fun miles(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 3958.8 * asin(sqrt(a))
    }

    private fun same(a: String?, b: String?) = a != null && b != null && a.replace(" ", "").equals(b.replace(" ", ""), true)

    /** The outward code, with or without the space before the three-character inward code. */
    private fun outward(postcode: String?) = postcode?.replace(" ", "")?.uppercase()?.dropLast(3)

    private fun strings(list: JsonElement?) = list?.asJsonArray?.map { it.asString } ?: emptyList()

    private fun d(value: Any?) = obj("d" to value)

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (key, value) -> add(key, if (value is JsonElement) value else Gson().toJsonTree(value)) }
    }

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.num(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0

    private fun Map<String, String>.num(key: String): Double = get(key)?.toDouble() ?: 0.0

    companion object {
        /** Starts the stand-in on the given port (default 8089) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 8089).start()
            println("Back-end stand-in on ${server.url} (run the app with -Ddormevio.backend.url=${server.url})")
        }
    }
}
