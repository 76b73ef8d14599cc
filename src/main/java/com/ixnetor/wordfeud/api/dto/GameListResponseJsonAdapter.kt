/*
 * Reads and writes GameListResponse as a JSON object holding games, rulesets and boards lists. The
 * three list adapters are fetched from the Moshi instance once, at construction, and reused on
 * every call. Element conversion is left to whatever adapters that Moshi holds for GameDTO,
 * RulesetDTO and BoardDTO. fromJson accepts the keys in any order. toJson always writes them as
 * games, rulesets, boards.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GameListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GameListResponse>() {

  /**
   * Each name's position here is the case number selectName returns in fromJson, so reordering
   * these names requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("games", "rulesets", "boards")

  private val gamesAdapter: JsonAdapter<List<GameDTO>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, GameDTO::class.java), emptySet(), "games")

  private val rulesetsAdapter: JsonAdapter<List<RulesetDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RulesetDTO::class.java), emptySet(),
      "rulesets")

  private val boardsAdapter: JsonAdapter<List<BoardDTO>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, BoardDTO::class.java), emptySet(), "boards")

  override fun toString(): String = "GeneratedJsonAdapter(GameListResponse)"

  override fun fromJson(reader: JsonReader): GameListResponse {
    var games: List<GameDTO>? = null
    var rulesets: List<RulesetDTO>? = null
    var boards: List<BoardDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a listed key and returns its index, or returns -1 without consuming an
      // unlisted one; a repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> games = gamesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games", "games",
            reader)
        1 -> rulesets = rulesetsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rulesets", "rulesets", reader)
        2 -> boards = boardsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("boards", "boards", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its variable null, so {"games":[],"rulesets":[]} gets through the
    // loop but throws a missing-property error for boards.
    return GameListResponse(
        games = games ?: throw Util.missingProperty("games", "games", reader),
        rulesets = rulesets ?: throw Util.missingProperty("rulesets", "rulesets", reader),
        boards = boards ?: throw Util.missingProperty("boards", "boards", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GameListResponse?) {
    // Null input is refused outright; a caller that must write a null GameListResponse has to wrap
    // this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("games")
    gamesAdapter.toJson(writer, value_.games)
    writer.name("rulesets")
    rulesetsAdapter.toJson(writer, value_.rulesets)
    writer.name("boards")
    boardsAdapter.toJson(writer, value_.boards)
    writer.endObject()
  }
}
