/*
 * Converts Booleans tagged @IntBoolean to and from JSON integers, writing 1 or 0.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class IntBooleanAdapter {

  @FromJson
  @IntBoolean
  fun fromJson(reader: JsonReader) = reader.nextInt() != 0

  @ToJson
  fun toJson(writer: JsonWriter, @IntBoolean value: Boolean) {
    writer.value(if (value) 1 else 0)
  }
}
