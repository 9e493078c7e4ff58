/*
 * Turns a JSON element into a UserSubscription, returning null when it is missing, a primitive, or
 * fails to parse.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class UserSubscriptionDeserializer : JsonDeserializer<UserSubscription> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserSubscription? {
        if (json == null || json.isJsonPrimitive) return null
        return try {
            // A plain Gson without this deserializer does the mapping, so parsing does not loop
            // back here.
            Gson().fromJson(json, UserSubscription::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
