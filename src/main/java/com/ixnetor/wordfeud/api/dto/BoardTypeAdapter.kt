/*
 * Lets Moshi read a board type given either as a numeric id or as a name, and always writes it
 * back as the string from jsonName.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import com.ixnetor.wordfeud.game.BoardType

class BoardTypeAdapter {
    @FromJson
    fun fromJson(boardType: Any): BoardType {
        // A number is cut to an Int by toInt, so 2.0 and 2.9 both look up id 2; other JSON types
        // and unknown keys raise JsonDataException.
        return when (boardType) {
            is Number -> BoardType.byId[boardType.toInt()]
                ?: throw JsonDataException("Unexpected board type: $boardType")

            is String -> BoardType.byName[boardType]
                ?: throw JsonDataException("Unexpected board type: $boardType")

            else -> throw JsonDataException("Unexpected board type: $boardType")
        }
    }

    @ToJson
    fun toJson(boardType: BoardType): String = boardType.jsonName()
}
