/*
 * Holds one game's fields under their JSON names and derives per-player views from the players
 * list.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.EndGame
import java.util.Date

@JsonClass(generateAdapter = true)
data class GameDTO(val id: Long,
                   val board: Int,
                   val ruleset: Int,
                   val move_count: Int,
                   val is_running: Boolean,
                   val end_game: EndGame,
                   val created: Date,
                   val updated: Date,
                   val current_player: Int,
                   val last_move: LastMoveDTO?,
                   val players: List<PlayerDTO>,
                   val chat_count: Int,
                   val seen_finished: Boolean,
                   val read_chat_count: Int,
                   val tiles: List<BoardTileDTO>,
                   val bag_count: Int,
                   val pass_count: Int,
                   val rating: Int?,
                   val rating_delta: Int?,
                   val is_tutorial: Boolean?) {

    /**
     * current_player is an index into players; a value outside the list's bounds throws.
     */
    val currentPlayerDTO: PlayerDTO
        get() = players[current_player]

    /**
     * Reads only the first two players and throws if there are fewer than two.
     */
    val isTied: Boolean
        get() = players[0].score == players[1].score

    /**
     * When scores are equal, the first such player in the list is returned; an empty list throws.
     */
    val highestScorePlayer: PlayerDTO
        get() = players.maxByOrNull { it.score }!!

    /**
     * Throws if no player is local; if several are, the first one is returned.
     */
    val selfPlayer: PlayerDTO
        get() = players.first { it.is_local }

    val opponentPlayer: PlayerDTO
        get() = players.first { !it.is_local }
}
