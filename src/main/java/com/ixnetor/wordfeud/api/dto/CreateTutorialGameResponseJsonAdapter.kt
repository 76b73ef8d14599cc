/*
 * Parses and writes CreateTutorialGameResponse as an object with game, ruleset and board keys.
 * Each key is delegated to the matching DTO adapter, fetched once from Moshi. The reader loop
 * accepts the keys in any order and skips unknown ones. The writer always emits them in the fixed
 * order game, ruleset, board.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateTutorialGameResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTutorialGameResponse>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("game", "ruleset", "board")

  private val gameAdapter: JsonAdapter<GameDTO> = moshi.adapter(GameDTO::class.java, emptySet(),
      "game")

  private val rulesetAdapter: JsonAdapter<RulesetDTO> = moshi.adapter(RulesetDTO::class.java,
      emptySet(), "ruleset")

  private val boardAdapter: JsonAdapter<BoardDTO> = moshi.adapter(BoardDTO::class.java, emptySet(),
      "board")

  override fun fromJson(reader: JsonReader): CreateTutorialGameResponse {
    var game: GameDTO? = null
    var ruleset: RulesetDTO? = null
    var board: BoardDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each DTO adapter consumes its whole nested value, so the reader sits at the next key
      // afterwards; an explicit null for any of the three throws unexpectedNull.
      when (reader.selectName(options)) {
        0 -> game = gameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game", "game", reader)
        1 -> ruleset = rulesetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        2 -> board = boardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board", "board", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If game is present but ruleset and board are absent, the ruleset check fires first, because
    // checks run in argument order.
    return CreateTutorialGameResponse(
        game = game ?: throw Util.missingProperty("game", "game", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        board = board ?: throw Util.missingProperty("board", "board", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateTutorialGameResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game")
    gameAdapter.toJson(writer, value_.game)
    writer.name("ruleset")
    rulesetAdapter.toJson(writer, value_.ruleset)
    writer.name("board")
    boardAdapter.toJson(writer, value_.board)
    writer.endObject()
  }

  /**
   * 48 = 21 prefix characters + 26 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CreateTutorialGameResponse").append(')') }
}
