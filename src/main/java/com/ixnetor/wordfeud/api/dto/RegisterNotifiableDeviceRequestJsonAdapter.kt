/*
 * Reads and writes RegisterNotifiableDeviceRequest using the keys device_id, device_type and
 * registration_id, none of them required. Missing or null keys leave the matching property null,
 * so an empty object decodes to a request with all three null. Nothing is checked after endObject,
 * and fromJson raises no error of its own for a missing key. toJson always emits the three names
 * in the same order that hashCode combines the fields.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegisterNotifiableDeviceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterNotifiableDeviceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "device_type", "registration_id")

  /**
   * One String adapter is shared by device_id and registration_id.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "device_id")
  /**
   * javaObjectType requests Moshi's boxed Integer adapter, which accepts a JSON null and so lets
   * device_type carry null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "device_type")

  override fun fromJson(reader: JsonReader): RegisterNotifiableDeviceRequest {
    var deviceId: String? = null
    var registrationId: String? = null
    var deviceType: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is device_id, 1 is device_type and 2 is registration_id. The JSON order differs
      // from the constructor order, which the named arguments below keep straight.
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader)
        1 -> deviceType = integerAdapter.fromJson(reader)
        2 -> registrationId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments pass each local to the property of the same meaning despite the differing
    // field order.
    return RegisterNotifiableDeviceRequest(
        deviceId = deviceId,
        registrationId = registrationId,
        deviceType = deviceType
    )
  }

  override fun toJson(writer: JsonWriter, value: RegisterNotifiableDeviceRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are handed to the adapters as null, so how they appear in the output depends
    // on the writer's null handling.
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("device_type")
    integerAdapter.toJson(writer, value.deviceType)
    writer.name("registration_id")
    stringAdapter.toJson(writer, value.registrationId)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("RegisterNotifiableDeviceRequest").append(')')
    }
}
