/*
 * Reads and writes UnregisterNotifiableDeviceRequest as {"device_id": string}. fromJson scans the
 * members in any order, keeps the matching one and skips the rest, then checks that the key was
 * present before constructing the request. toJson writes the single member back.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnregisterNotifiableDeviceRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UnregisterNotifiableDeviceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "device_id")

  override fun fromJson(reader: JsonReader): UnregisterNotifiableDeviceRequest {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected here rather than stored, since device_id is non-null.
        0 -> deviceId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("device_id", "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnregisterNotifiableDeviceRequest(
        device_id = deviceId ?: throw Util.missingProperty("device_id", "device_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UnregisterNotifiableDeviceRequest?) {
    // Null input is refused; wrapping the adapter with nullSafe() makes it write JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.endObject()
  }

  /**
   * Capacity 55 is 21 characters for the prefix, 33 for the class name and 1 for ')'.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("UnregisterNotifiableDeviceRequest").append(')') }
}
