/*
 * Board variants keyed both by an integer code and a string name, with lookups in either
 * direction.
 */
package com.ixnetor.wordfeud.api.dto

enum class BoardType(val value: Int, val stringValue: String) {

    NORMAL(0, "normal"),
    RANDOM(1, "random");

    companion object {

        private val valueMap = values().associateBy(BoardType::value)

        private val stringMap = values().associateBy(BoardType::stringValue)

        /**
         * Unknown codes such as 2 return null.
         */
        fun fromInt(i: Int): BoardType? = valueMap[i]

        fun fromString(boardType: String): BoardType? = stringMap[boardType]
    }
}
