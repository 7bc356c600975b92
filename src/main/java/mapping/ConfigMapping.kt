/*
 * Converts a Gson JSON object to a map with string keys and back; Gson reads plain numbers in such
 * maps as Double.
 */
package mapping

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

fun JsonObject.toStringMap(gson: Gson): Map<String, Any?> =
    gson.fromJson(this, object : TypeToken<Map<String, Any?>>() {}.type)

fun Map<String, Any?>.toConfigData(gson: Gson): JsonObject = gson.toJsonTree(this).asJsonObject
