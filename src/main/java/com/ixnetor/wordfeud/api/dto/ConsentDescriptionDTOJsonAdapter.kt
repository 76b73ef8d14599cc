/*
 * Converts a ConsentDescriptionDTO to and from a JSON object with the keys "mopub", "admob" and
 * "ui", passing each value to a nested adapter that the given Moshi instance supplies. fromJson
 * keeps each value in a nullable local and skips unrecognized keys. It builds the DTO only after
 * the closing brace, so all three keys are required and none may be JSON null. toJson writes the
 * three keys in that fixed order and refuses a null value.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConsentDescriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentDescriptionDTO>() {
  /**
   * selectName returns the index into this list, so the when branches 0, 1 and 2 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mopub", "admob", "ui")

  private val moPubConsentDescriptionDTOAdapter:
      JsonAdapter<MoPubConsentDescriptionDTO> = moshi.adapter<MoPubConsentDescriptionDTO>(
      MoPubConsentDescriptionDTO::class.java, emptySet(), "mopub")

  private val adMobConsentDescriptionDTOAdapter:
      JsonAdapter<AdMobConsentDescriptionDTO> = moshi.adapter<AdMobConsentDescriptionDTO>(
      AdMobConsentDescriptionDTO::class.java, emptySet(), "admob")

  private val listOfUIConsentDescriptionDTOAdapter:
      JsonAdapter<List<UIConsentDescriptionDTO>> = moshi.adapter<List<UIConsentDescriptionDTO>>(
      Types.newParameterizedType(List::class.java, UIConsentDescriptionDTO::class.java), emptySet(),
      "ui")

  override fun toString(): String = "GeneratedJsonAdapter(ConsentDescriptionDTO)"

  override fun fromJson(reader: JsonReader): ConsentDescriptionDTO {
    var mopub: MoPubConsentDescriptionDTO? = null
    var admob: AdMobConsentDescriptionDTO? = null
    var ui: List<UIConsentDescriptionDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with JSON null fails here, while an absent key fails later as a missing
        // property.
        0 -> mopub = moPubConsentDescriptionDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mopub", "mopub", reader)
        1 -> admob = adMobConsentDescriptionDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("admob", "admob", reader)
        2 -> ui = listOfUIConsentDescriptionDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ui", "ui", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value read wins, since each branch simply overwrites its local.
    return ConsentDescriptionDTO(
        mopub = mopub ?: throw Util.missingProperty("mopub", "mopub", reader),
        admob = admob ?: throw Util.missingProperty("admob", "admob", reader),
        ui = ui ?: throw Util.missingProperty("ui", "ui", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ConsentDescriptionDTO?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mopub")
    moPubConsentDescriptionDTOAdapter.toJson(writer, `value`.mopub)
    writer.name("admob")
    adMobConsentDescriptionDTOAdapter.toJson(writer, `value`.admob)
    writer.name("ui")
    listOfUIConsentDescriptionDTOAdapter.toJson(writer, `value`.ui)
    writer.endObject()
  }
}
