/*
 * Builds TrafficData from the "d" object: each string in its Incidents array goes through
 * IncidentStringParser, which feeds one shared IncidentBuilder, and the collected incidents are
 * paired with the LastUpdate text.
 */
package com.dormevio.android.aalib.retrofit.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficData
import java.lang.reflect.Type
import traffic.IncidentBuilder
import traffic.IncidentStringParser

class TrafficDataDeserializer : JsonDeserializer<TrafficData> {

    companion object {
        /**
         * Eleven "~"-separated "Type:Name" entries, handed to the parser as the field layout of
         * every incident string.
         */
        private val layout = "String:Id~Int:Version~Degree:Latitude~Degree:Longitude~Char:TypeAndSeverity~Char:DirAndChange~Int:Delay~Date:StartDate~Date:EndDate~String:Road~String:Desc"
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TrafficData {

        // Both "d" and "Incidents" must be present with the expected shapes, or these calls throw.
        val data = json.asJsonObject["d"].asJsonObject
        val incStrings = data["Incidents"].asJsonArray

        // LastUpdate is passed through as text; no date conversion happens here.
        val lastUpdate = data["LastUpdate"].asString
        val count = incStrings.size()

        val builder = IncidentBuilder()
        val parser = IncidentStringParser(layout, builder)
        for (i in 0 until count) {
            // The parser writes into the same builder, so startIncident runs before each parse and
            // builder.incidents is read only after the loop.
            builder.startIncident()
            parser.parse(incStrings[i].asString)
        }
        val incidents = builder.incidents

        return TrafficData(incidents, lastUpdate)
    }
}
