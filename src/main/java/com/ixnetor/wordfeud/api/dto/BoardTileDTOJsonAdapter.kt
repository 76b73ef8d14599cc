/*
 * Converts a board tile between a BoardTileDTO and a JSON object with the keys x, y, letter and
 * isBlank. fromJson reads the keys in any order into nullable locals and builds the DTO only after
 * the object closes, so every key must have appeared by then. toJson always writes the four keys
 * in one fixed order, using the same per-type adapters.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BoardTileDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BoardTileDTO>() {
    /**
     * Each name's position is the index selectName returns, so reordering these names means
     * renumbering the when branches in fromJson.
     */
    val options: Options = Options.of("x", "y", "letter", "isBlank")
    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "x")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "letter")
    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isBlank")

    override fun fromJson(reader: JsonReader): BoardTileDTO {
        reader.beginObject()
        var x: Int? = null
        var y: Int? = null
        var letter: String? = null
        var isBlank: Boolean? = null
        while (reader.hasNext()) {
            // A repeated key is read again, and its later value replaces the earlier one; a JSON
            // null for any known key fails at once with unexpectedNull.
            when (reader.selectName(options)) {
                0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> letter = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("letter", "letter", reader)

                3 -> isBlank = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isBlank", "isBlank", reader)

                -1 -> {
                    // selectName returns -1 without consuming the unknown name, so both the name
                    // and its value must be skipped, or the loop would stop on a stray value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which becomes a missingProperty error
        // here.
        return BoardTileDTO(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            letter = letter ?: throw Util.missingProperty("letter", "letter", reader),
            isBlank = isBlank ?: throw Util.missingProperty("isBlank", "isBlank", reader)
        )
    }

    override fun toJson(writer: JsonWriter, boardTileDTO: BoardTileDTO?) {
        if (boardTileDTO == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("x")
        intAdapter.toJson(writer, boardTileDTO.x)
        writer.name("y")
        intAdapter.toJson(writer, boardTileDTO.y)
        writer.name("letter")
        stringAdapter.toJson(writer, boardTileDTO.letter)
        writer.name("isBlank")
        booleanAdapter.toJson(writer, boardTileDTO.isBlank)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BoardTileDTO)"
}
