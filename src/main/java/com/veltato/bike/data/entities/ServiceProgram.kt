/*
 * Gson model of a service program: an id, a title and the interventions read from the JSON key
 * "operations". Each Intervention holds an id, a one-letter type code and a notes id, and both
 * classes are Serializable so they can be passed whole. An intervention's display title is a
 * string resource named after its id with the trailing type suffix cut off.
 */
package com.veltato.bike.data.entities

import android.content.Context
import com.elnobex.utils.resources.XRResourcesUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceProgram(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("operations")
    val interventionList: List<Intervention>
) : Serializable {
    /**
     * Intervention
     *
     * example:
     * {
     * "id": "engine_oil_drain_R",
     * "type": "R",
     * "notes_id": "2123000001"
     * }
     */
    data class Intervention(@SerializedName("id")
                            val id: String,
                            @SerializedName("type")
                            val type: String,
                            @SerializedName("notes_id")
                            val noteId: String
    ) : Serializable {
        /**
         * Type codes; these same letters form the character class that getTitle strips from the
         * end of an id.
         */
        companion object {
            const val INSPECTION = "I"
            const val REPLACING = "R"
            const val ADJUSTMENT = "A"
            const val LUBRICATION = "L"
            const val CLEANING = "C"
        }

        fun getTitle(context: Context): String {
            // Greedy (.*) reaches the last underscore followed by I, R, A, L or C, so
            // "engine_oil_drain_R" gives strId "engine_oil_drain". An id with no such suffix is
            // looked up whole.
            val nodeLevelSeparatorRegex = ("(.*)" + "(_[IRALC])")
            val matchResult = Regex(nodeLevelSeparatorRegex).find(id)

            val strId: String
            var type = ""
            if (matchResult != null) {
                val data = matchResult.groupValues

                strId = data[1]
                type = data[2]
            } else {
                strId = id
            }

            return XRResourcesUtils.getStringResourceByName(context, strId, id)
        }
    }
}
