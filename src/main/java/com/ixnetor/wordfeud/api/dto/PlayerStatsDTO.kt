package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.BoardType
import com.ixnetor.wordfeud.api.dto.RatingHistoryEntry as RatingEntry

@JsonClass(generateAdapter = true)
data class PlayerStatsDTO(
  val ruleset: Int?,
  val boardType: BoardType?,
  val gamesWon: Int,
  val gamesTied: Int,
  val gamesLost: Int,
  val rating: Double,
  val gamesResigned: Int,
  val gamesTimedout: Int,
  val highestMoveScore: Int,
  val gameForHighestMoveScore: Long,
  val highestWordScore: Int,
  val highestScoringWord: String?,
  val gameForHighestWordScore: Long,
  val highestBingoCount: Int,
  val gameForHighestBingoCount: Long,
  val bingoCount: Int,
  val longestWord: String?,
  val gameForLongestWord: Long,
  val highestGameScore: Int,
  val gameForHighestGameScore: Long,
  val ratingHistory: List<RatingEntry>,
  val averageWordScore: Double,
  val averageMoveScore: Double,
  val averageGameScore: Double,
  val wordCount: Int,
  val moveCount: Int
) {
  /**
   * Only ruleset and boardType decide emptiness; a record with both null counts as empty even if
   * its counters or rating history are nonzero.
   */
  fun isEmpty() = this.ruleset == null && this.boardType == null
}
