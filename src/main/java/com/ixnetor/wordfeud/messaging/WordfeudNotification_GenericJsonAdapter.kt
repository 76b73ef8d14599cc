/*
 * Turns a JSON object into a Generic notification and back with Moshi, treating all five of its
 * keys as optional. fromJson matches keys through options, decodes them with three nullable
 * adapters and builds Generic from whatever was found; toJson writes all five keys in a fixed
 * order.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.Generic
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WordfeudNotification_GenericJsonAdapter(moshi: Moshi) : JsonAdapter<Generic>() {
  private val options: JsonReader.Options = JsonReader.Options.of("summary", "title", "message",
      "user_id", "waiting_games")

  /**
   * The adapter types are nullable, so a JSON null for summary, title, message, user_id or
   * waiting_games is stored as null instead of failing. The trailing name is just the first field
   * that uses each adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "summary")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "user_id")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  /**
   * No key is required: {} yields a Generic with all five fields null, and unknown keys are
   * skipped, so this method never throws for a missing key.
   */
  override fun fromJson(reader: JsonReader): Generic {
    var summary: String? = null
    var title: String? = null
    var message: String? = null
    var userId: Long? = null
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> summary = stringAdapter.fromJson(reader)
        1 -> title = stringAdapter.fromJson(reader)
        2 -> message = stringAdapter.fromJson(reader)
        3 -> userId = longAdapter.fromJson(reader)
        4 -> waitingGames = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Generic(
        summary = summary,
        title = title,
        message = message,
        userId = userId,
        waitingGames = waitingGames
    )
  }

  /**
   * Unlike the reader, this rejects a null value itself; callers that may hold null need
   * nullSafe() around the adapter.
   */
  override fun toJson(writer: JsonWriter, value: Generic?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("waiting_games")
    intAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.Generic)"
}
