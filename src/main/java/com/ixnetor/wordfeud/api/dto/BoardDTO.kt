package com.ixnetor.wordfeud.api.dto

import com.ixnetor.wordfeud.game.SquareType

/**
 * A board layout: its id (a game's board) and its rows of squares, as /board/{id}/ gives them
 * (codes 0-4, read with SquareTypeAdapter).
 */
data class BoardDTO(
    val id: Int,
    val board: List<List<SquareType>>
)
