package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.NUMBER
import com.squareup.moshi.JsonReader.Token.STRING
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Reads a Facebook user id given either as a number or as a string into a String,
 * and writes it back as a number.
 */
class FacebookUserIdAdapter {
    @ToJson
    fun toJson(writer: JsonWriter, @FacebookUserId userId: String) {
        // A string id that is not a valid Long throws NumberFormatException here.
        writer.value(userId.toLong())
    }

    @FromJson
    @FacebookUserId
    fun fromJson(reader: JsonReader): String {
        // Any token other than a number or a string throws, and that includes JSON null.
        return when (reader.peek()) {
            // A numeric id such as 12345 becomes the string "12345".
            NUMBER -> "%d".format(reader.nextLong())
            STRING -> reader.nextString()
            else -> throw JsonDataException("Expected Facebook user ID to be either long or String")
        }
    }
}
