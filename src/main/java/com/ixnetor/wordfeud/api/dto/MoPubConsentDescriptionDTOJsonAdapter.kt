/*
 * Converts a MoPubConsentDescriptionDTO to and from a JSON object of four string fields, all
 * optional. Unlike the sibling adapters, fromJson never throws for a missing or null key. Each
 * local starts as null and is replaced only when its key appears, and unknown keys are skipped.
 * toJson writes the four keys in a fixed order through one nullable string adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MoPubConsentDescriptionDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<MoPubConsentDescriptionDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("vendor_list_version", "privacy_policy_version", "privacy_policy_link",
      "vendor_list_iab_format")

  /**
   * Declared nullable, so JSON null yields null instead of an error; one instance serves all four
   * fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "vendor_list_version")

  override fun toString(): String = "GeneratedJsonAdapter(MoPubConsentDescriptionDTO)"

  override fun fromJson(reader: JsonReader): MoPubConsentDescriptionDTO {
    var vendorListVersion: String? = null
    var privacyPolicyVersion: String? = null
    var privacyPolicyLink: String? = null
    var vendorListIabFormat: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An object with none of these keys, such as {}, produces a DTO with all four fields null.
        0 -> vendorListVersion = nullableStringAdapter.fromJson(reader)
        1 -> privacyPolicyVersion = nullableStringAdapter.fromJson(reader)
        2 -> privacyPolicyLink = nullableStringAdapter.fromJson(reader)
        3 -> vendorListIabFormat = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoPubConsentDescriptionDTO(
        vendor_list_version = vendorListVersion,
        privacy_policy_version = privacyPolicyVersion,
        privacy_policy_link = privacyPolicyLink,
        vendor_list_iab_format = vendorListIabFormat
    )
  }

  override fun toJson(writer: JsonWriter, `value`: MoPubConsentDescriptionDTO?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vendor_list_version")
    // Whether null fields appear in the output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, `value`.vendor_list_version)
    writer.name("privacy_policy_version")
    nullableStringAdapter.toJson(writer, `value`.privacy_policy_version)
    writer.name("privacy_policy_link")
    nullableStringAdapter.toJson(writer, `value`.privacy_policy_link)
    writer.name("vendor_list_iab_format")
    nullableStringAdapter.toJson(writer, `value`.vendor_list_iab_format)
    writer.endObject()
  }
}
