package com.ixnetor.wordfeud.game

/**
 * The game's enumerations as the API DTOs (api/dto) name them. Ids and JSON names follow the
 * wire format that net/WebFeudClient and model/ use: board type 0 "normal", 1 "random"; end game
 * 0-3; relationship type 0 friend, 1 blacklisted; square codes 0-4.
 */
enum class BoardType(val id: Int, private val json: String) {
    NORMAL(0, "normal"),
    RANDOM(1, "random");

    fun jsonName(): String = json

    companion object {
        val byId: Map<Int, BoardType> = values().associateBy(BoardType::id)
        val byName: Map<String, BoardType> = values().associateBy(BoardType::json)
    }
}

enum class EndGame { RUNNING, NORMAL, RESIGNED, TIMED_OUT }

enum class RelationshipType { FRIEND, BLACKLISTED }

enum class SquareType { NORMAL, DOUBLE_LETTER, TRIPLE_LETTER, DOUBLE_WORD, TRIPLE_WORD }

/** request_status of a random request: see CreateRandomRequestTask. */
enum class RequestStatus { REQUEST_SCHEDULED, GAME_CREATED }

enum class RandomRequestStatus(private val json: String) {
    REQUEST_SCHEDULED("request_scheduled"),
    GAME_CREATED("game_created");

    fun jsonValue(): String = json

    companion object {
        val byName: Map<String, RandomRequestStatus> = values().associateBy(RandomRequestStatus::json)
    }
}

/** The reasons a user report (CreateUserReportRequest) gives. */
enum class ReportTag { OFFENSIVE_USERNAME, OFFENSIVE_CHAT, OFFENSIVE_AVATAR, CHEATING, OTHER }
