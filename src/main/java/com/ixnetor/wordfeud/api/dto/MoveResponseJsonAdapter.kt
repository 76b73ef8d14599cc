/*
 * Converts MoveResponse to and from a JSON object with a single required game key whose value is
 * handled by the Moshi adapter for GameDTO. Other keys are skipped, an explicit null game fails
 * inside the loop, and an absent one fails after endObject.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoveResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MoveResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("game")

  private val gameAdapter: JsonAdapter<GameDTO> = moshi.adapter(GameDTO::class.java, emptySet(),
      "game")

  override fun fromJson(reader: JsonReader): MoveResponse {
    var game: GameDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> game = gameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game", "game",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so unknown
          // keys never reach the game adapter.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoveResponse(
        game = game ?: throw Util.missingProperty("game", "game", reader))
  }

  override fun toJson(writer: JsonWriter, value: MoveResponse?) {
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game")
    gameAdapter.toJson(writer, value.game)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MoveResponse)"
}
