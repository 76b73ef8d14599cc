/*
 * Maps a list of board tiles to and from a JSON array of four-element arrays. Each inner array
 * holds x, y, letter and the blank flag in that fixed position order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class BoardTileDTOListAdapter : JsonAdapter<List<BoardTileDTO>>() {

    override fun fromJson(reader: JsonReader): List<BoardTileDTO> {
        val tiles: MutableList<BoardTileDTO> = mutableListOf()

        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginArray()
            // Positions are read without names, so elements must arrive exactly as x, y, letter,
            // blank, and a fifth element makes endArray throw.
            val x = reader.nextInt()
            val y = reader.nextInt()
            val letter = reader.nextString()
            val youWereTheBlank = reader.nextBoolean()
            reader.endArray()

            val tile = BoardTileDTO(
                    x = x,
                    y = y,
                    letter = letter,
                    isBlank = youWereTheBlank
            )
            tiles.add(tile)
        }
        reader.endArray()

        return tiles
    }

    override fun toJson(writer: JsonWriter, value: List<BoardTileDTO>?) {
        // A null list emits no output at all.
        if (value == null) return

        writer.beginArray()
        value.forEach { tile ->
            writer.beginArray()
            writer.value(tile.x)
            writer.value(tile.y)
            writer.value(tile.letter)
            writer.value(tile.isBlank)
            writer.endArray()
        }
        writer.endArray()
    }
}
