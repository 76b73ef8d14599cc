/*
 * Maps integer square codes in JSON to SquareType values and back.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import com.ixnetor.wordfeud.game.SquareType

class SquareTypeAdapter {
    @FromJson fun fromJson(code: Int): SquareType = when (code) {
        0 -> SquareType.NORMAL
        1 -> SquareType.DOUBLE_LETTER
        2 -> SquareType.TRIPLE_LETTER
        3 -> SquareType.DOUBLE_WORD
        4 -> SquareType.TRIPLE_WORD
        else -> throw JsonDataException("Unknown square: $code")
    }

    /**
     * Round-trips with fromJson only while SquareType's declaration order matches codes 0 to 4;
     * for example, DOUBLE_WORD must be fourth for code 3.
     */
    @ToJson fun toJson(square: SquareType): Int = square.ordinal
}
