/*
 * Converts JSON objects to AdConsentStatusResponse and back with Moshi, handing each of the three
 * fields to a nested adapter built once in the constructor. Reading gathers fields into nullable
 * locals while scanning keys in any order, and builds the response only after the object closes.
 * Writing emits all three keys in a fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdConsentStatusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdConsentStatusResponse>() {
  /**
   * Key order here fixes the indices 0, 1 and 2 that selectName returns in fromJson, so reordering
   * these names means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_in_eea_or_unknown",
      "applicable_consents", "admob_providers")

  /**
   * Each nested adapter is looked up once per instance and reused for every read and write, and
   * the last argument names the property in Moshi's error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_in_eea_or_unknown")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "applicable_consents")

  private val listOfAdMobProviderDTOAdapter:
      JsonAdapter<List<AdMobProviderDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdMobProviderDTO::class.java),
      emptySet(), "admob_providers")

  override fun fromJson(reader: JsonReader): AdConsentStatusResponse {
    // A null here means the key has not been seen yet, and a repeated key simply overwrites the
    // earlier value.
    var is_in_eea_or_unknown: Boolean? = null
    var applicable_consents: List<String>? = null
    var admob_providers: List<AdMobProviderDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field fails at once instead of being treated as a missing
        // key.
        0 -> is_in_eea_or_unknown = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("is_in_eea_or_unknown", "is_in_eea_or_unknown", reader)
        1 -> applicable_consents = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicable_consents", "applicable_consents", reader)
        2 -> admob_providers = listOfAdMobProviderDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("admob_providers", "admob_providers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required-field checks run only once the whole object is read, so an object without
    // admob_providers fails here with missingProperty even after its other keys parsed.
    return AdConsentStatusResponse(
        is_in_eea_or_unknown = is_in_eea_or_unknown ?: throw Util.missingProperty("is_in_eea_or_unknown",
            "is_in_eea_or_unknown", reader),
        applicable_consents = applicable_consents ?: throw
            Util.missingProperty("applicable_consents", "applicable_consents", reader),
        admob_providers = admob_providers ?: throw Util.missingProperty("admob_providers",
            "admob_providers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AdConsentStatusResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in declaration order, whatever order they arrived in when read.
    writer.beginObject()
    writer.name("is_in_eea_or_unknown")
    booleanAdapter.toJson(writer, value.is_in_eea_or_unknown)
    writer.name("applicable_consents")
    listOfStringAdapter.toJson(writer, value.applicable_consents)
    writer.name("admob_providers")
    listOfAdMobProviderDTOAdapter.toJson(writer, value.admob_providers)
    writer.endObject()
  }

  /**
   * A capacity of 45 is the exact length of the result, which is 21 characters for the prefix, 23
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AdConsentStatusResponse").append(')') }
}
