/*
 * Reads and writes AdMobProviderDTO as a JSON object with three string keys using Moshi's
 * streaming API, with one shared string adapter serving all three fields. fromJson collects values
 * into nullable locals in whatever order the keys arrive, then checks that each was seen before
 * building the DTO. toJson always writes them in the fixed order id, name, privacy_policy_url.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdMobProviderDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdMobProviderDTO>() {

    /**
     * selectName returns the index in this list: 0 is id, 1 is name, 2 is privacy_policy_url, and
     * -1 is any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "privacy_policy_url")

    /**
     * The same adapter also serves name and privacy_policy_url, since all three share the String
     * type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): AdMobProviderDTO {
        var id: String? = null
        var name: String? = null
        var privacyPolicyUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the input simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> privacyPolicyUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("privacy_policy_url", "privacy_policy_url",
                                reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","name":"b"} parses both keys but throws here for the absent
        // privacy_policy_url.
        return AdMobProviderDTO(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                privacyPolicyUrl ?: throw Util.missingProperty("privacy_policy_url",
                        "privacy_policy_url", reader))
    }

    override fun toJson(writer: JsonWriter, value: AdMobProviderDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("privacy_policy_url")
        stringAdapter.toJson(writer, value.privacy_policy_url)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AdMobProviderDTO").append(')')
    }
}
