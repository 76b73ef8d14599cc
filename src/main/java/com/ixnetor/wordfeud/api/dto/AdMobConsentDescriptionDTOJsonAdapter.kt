/*
 * Reads and writes AdMobConsentDescriptionDTO through Moshi's streaming API. fromJson walks the
 * object key by key, hands the provider array to a list adapter resolved once at construction, and
 * builds the DTO only after the object closes. toJson writes the single key back through that same
 * adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdMobConsentDescriptionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdMobConsentDescriptionDTO>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("ad_providers")

    /**
     * Element conversion goes through whatever adapter the given Moshi holds for AdMobProviderDTO.
     */
    private val adProvidersAdapter: JsonAdapter<List<AdMobProviderDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                AdMobProviderDTO::class.java), emptySet(), "ad_providers")

    override fun fromJson(reader: JsonReader): AdMobConsentDescriptionDTO {
        var adProviders: List<AdMobProviderDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adProviders = adProvidersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ad_providers", "ad_providers", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit null fails at the key, while a missing key fails here.
        return AdMobConsentDescriptionDTO(adProviders
                ?: throw Util.missingProperty("ad_providers", "ad_providers", reader))
    }

    override fun toJson(writer: JsonWriter, value: AdMobConsentDescriptionDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad_providers")
        adProvidersAdapter.toJson(writer, value.ad_providers)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AdMobConsentDescriptionDTO").append(')')
    }
}
