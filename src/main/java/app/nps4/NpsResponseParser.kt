/*
 * Turns a JSON array response into NPS models, reading snake_case keys into camelCase fields; for
 * example, display_count fills displayCount.
 */
package app.nps4

import com.norlavia.android.nps.model.NPSModel
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.util.LinkedList

class NpsResponseParser(private val jsonParser: JsonParser) {

    private val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    fun parse(response: String): List<NPSModel> {
        // A body that is not a JSON array throws here, and fetch catches that as a general
        // exception.
        val jsonResponse = jsonParser.parse(response).asJsonArray
        val models = LinkedList<NPSModel>()
        for (element in jsonResponse) {
            val model = gson.fromJson(element, NPSModel::class.java)
            // JSON null elements come back as null and are skipped.
            if (model != null) {
                models.add(model)
            }
        }
        return models
    }
}
