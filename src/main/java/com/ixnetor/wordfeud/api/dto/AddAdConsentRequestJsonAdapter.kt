/*
 * Converts AddAdConsentRequest to and from a flat JSON object with Moshi's streaming API. Three
 * member adapters are resolved once from the Moshi instance: one for the strings type, platform
 * and version, one for the nested ConsentDescriptionDTO, and one for the Int build. fromJson fills
 * nullable locals as keys arrive in any order and checks presence only after the object closes.
 * toJson writes the five keys in the fixed order they are declared.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddAdConsentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddAdConsentRequest>() {

    /**
     * selectName returns the index in this list, matching the when branches 0 to 4, and any other
     * key yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "description", "platform", "version", "build")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val consentDescriptionDTOAdapter: JsonAdapter<ConsentDescriptionDTO> =
        moshi.adapter(ConsentDescriptionDTO::class.java, emptySet(), "description")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "build")

    override fun fromJson(reader: JsonReader): AddAdConsentRequest {
        var type: String? = null
        var description: ConsentDescriptionDTO? = null
        var platform: String? = null
        var version: String? = null
        // Nullable until the key is seen, so a missing build can be told apart from a real 0.
        var build: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                // The nested object is parsed by the ConsentDescriptionDTO adapter, which consumes
                // it completely before the loop continues.
                1 -> description = consentDescriptionDTOAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                3 -> version = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                4 -> build = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("build", "build", reader)
                -1 -> {
                    // skipValue also skips nested arrays or objects under an unknown key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in declaration order, so if both type and build are missing, the
        // error names type.
        return AddAdConsentRequest(type ?: throw Util.missingProperty("type", "type", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                platform ?: throw Util.missingProperty("platform", "platform", reader),
                version ?: throw Util.missingProperty("version", "version", reader),
                build ?: throw Util.missingProperty("build", "build", reader))
    }

    override fun toJson(writer: JsonWriter, value: AddAdConsentRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("description")
        consentDescriptionDTOAdapter.toJson(writer, value.description)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("build")
        intAdapter.toJson(writer, value.build)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AddAdConsentRequest").append(')')
    }
}
