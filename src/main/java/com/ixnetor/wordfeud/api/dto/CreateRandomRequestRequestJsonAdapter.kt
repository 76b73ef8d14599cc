/*
 * Converts a CreateRandomRequestRequest to and from a JSON object holding ruleset and board_type.
 * The integer goes through Moshi's Int adapter. The board type goes through whatever adapter the
 * given Moshi instance resolves for BoardType, such as BoardTypeAdapter's functions if they were
 * added to it. Both keys are required and non-null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnetor.wordfeud.game.BoardType

class CreateRandomRequestRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateRandomRequestRequest>() {
    val options: Options =
        Options.of("ruleset", "board_type")
    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "ruleset")
    /**
     * The adapter found here decides which forms of board_type are read and written; with
     * BoardTypeAdapter registered, reads accept a number or a name, and writes always give the
     * jsonName string.
     */
    val boardTypeAdapter: JsonAdapter<BoardType> =
        moshi.adapter(BoardType::class.java, emptySet(), "board_type")

    override fun fromJson(reader: JsonReader): CreateRandomRequestRequest {
        reader.beginObject()
        var ruleset: Int? = null
        var boardType: BoardType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Moshi's Int adapter rejects a fractional ruleset such as 1.5, unlike the toInt
                // truncation BoardTypeAdapter applies to board ids.
                0 -> ruleset = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ruleset", "ruleset", reader)
                1 -> boardType = boardTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("board_type", "board_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateRandomRequestRequest(
            ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
            board_type = boardType
                ?: throw Util.missingProperty("board_type", "board_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateRandomRequestRequest?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("ruleset")
        intAdapter.toJson(writer, value.ruleset)
        writer.name("board_type")
        // The board type is written through the same resolved adapter, so its JSON form matches
        // what that adapter emits.
        boardTypeAdapter.toJson(writer, value.board_type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateRandomRequestRequest)"
}
