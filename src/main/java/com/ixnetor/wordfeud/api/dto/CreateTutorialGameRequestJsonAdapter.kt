/*
 * Maps CreateTutorialGameRequest to and from a one-key JSON object, rejecting a null or missing
 * ruleset.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateTutorialGameRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTutorialGameRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ruleset")

  private val rulesetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ruleset")

  override fun fromJson(reader: JsonReader): CreateTutorialGameRequest {
    var ruleset: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"ruleset": 3, "x": true}, the loop takes index 0 for ruleset and -1 for x, which is
      // skipped, giving ruleset = 3.
      when (reader.selectName(options)) {
        0 -> ruleset = rulesetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset", "ruleset",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, ruleset is still null here, and missingProperty throws after the
    // object is closed.
    return CreateTutorialGameRequest(
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader)
    )
  }

  /**
   * Writing a null value throws; callers that need nulls must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CreateTutorialGameRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ruleset")
    rulesetAdapter.toJson(writer, value_.ruleset)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateTutorialGameRequest").append(')') }
}
