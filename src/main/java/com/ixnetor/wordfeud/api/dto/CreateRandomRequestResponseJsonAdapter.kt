/*
 * Reads and writes CreateRandomRequestResponse as a JSON object with the keys request_status and
 * request. Each value is handed to a Moshi adapter for RequestStatus or RandomRequestDTO. Parsing
 * fills two nullable locals in a single pass and builds the data class only after the whole object
 * is consumed, so missing keys are detected at the end.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.ixnetor.wordfeud.game.RequestStatus

class CreateRandomRequestResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateRandomRequestResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("request_status", "request")

  private val requestStatusAdapter: JsonAdapter<RequestStatus> =
      moshi.adapter(RequestStatus::class.java, emptySet(), "request_status")

  private val requestAdapter: JsonAdapter<RandomRequestDTO> =
      moshi.adapter(RandomRequestDTO::class.java, emptySet(), "request")

  override fun fromJson(reader: JsonReader): CreateRandomRequestResponse {
    var requestStatus: RequestStatus? = null
    var request: RandomRequestDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 or 1), or -1 for any other key; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> requestStatus = requestStatusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("request_status", "request_status", reader)
        1 -> request = requestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request", "request",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in constructor order, so if both are absent the error names
    // request_status.
    return CreateRandomRequestResponse(
        request_status = requestStatus ?: throw Util.missingProperty("request_status", "request_status", reader),
        request = request ?: throw Util.missingProperty("request", "request", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateRandomRequestResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("request_status")
    requestStatusAdapter.toJson(writer, value_.request_status)
    writer.name("request")
    requestAdapter.toJson(writer, value_.request)
    writer.endObject()
  }

  /**
   * Capacity 49 is the exact length: 21 for the prefix, 27 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateRandomRequestResponse").append(')')
    }
}
