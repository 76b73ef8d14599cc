package com.ixnetor.wordfeud.messaging

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The payloads of the push notifications, one class per kind; the WordfeudNotification_*JsonAdapter
 * files read and write them (keys in snake_case).
 */
sealed class WordfeudNotification {

    @JsonClass(generateAdapter = true)
    data class Generic(val summary: String?, val title: String?, val message: String?,
                       val userId: Long?, val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class Invitation(val userId: Long, val username: String, val avatarUpdated: Date?,
                          val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class NewGame(val gameId: Long, val userId: Long, val username: String, val yourTurn: Boolean,
                       val avatarUpdated: Date?, val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class Move(val gameId: Long, val userId: Long, val username: String, val moveType: String,
                    val avatarUpdated: Date?, val mainWord: String?, val points: Int?,
                    val tileCount: Int?, val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class Reminder(val gameId: Long, val userId: Long, val username: String, val timeLeft: Int,
                        val avatarUpdated: Date?, val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class TimedOut(val gameId: Long, val userId: Long, val username: String,
                        val avatarUpdated: Date?, val waitingGames: Int?) : WordfeudNotification()

    @JsonClass(generateAdapter = true)
    data class FacebookFriendJoined(val userId: Long, val username: String, val fullName: String,
                                    val fbUserId: String, val avatarUpdated: Date?,
                                    val waitingGames: Int?) : WordfeudNotification()
}
