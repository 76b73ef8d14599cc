/*
 * Converts CreateUserReportRequest to and from a JSON object with Moshi. fromJson walks the object
 * once, matches each name against options and keeps each decoded value in a local, then builds the
 * request after endObject. toJson writes all five fields in a fixed order. user_id, tags, comment
 * and attach_chat_log must be present and non-null, while game_id may be absent or null. Each
 * field has its own delegate adapter, fetched from the Moshi instance once when this adapter is
 * constructed.
 */
package com.ixnetor.wordfeud.api.dto

import com.ixnetor.wordfeud.game.ReportTag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateUserReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateUserReportRequest>() {
    /**
     * selectName returns the position of the matched name in this list, so index 0 is user_id and
     * index 4 is game_id. Reordering these strings means renumbering the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
            "tags",
            "comment",
            "attach_chat_log",
            "game_id")
    private val userIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "user_id")
    /**
     * Building the list type with Types makes Moshi resolve an adapter for List<ReportTag> rather
     * than a raw List, so each element is decoded as a ReportTag.
     */
    private val tagsAdapter: JsonAdapter<List<ReportTag>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ReportTag::class.java),
            emptySet(), "tags")
    private val commentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "comment")
    private val attachChatLogAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "attach_chat_log")
    private val gameIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "game_id")

    /**
     * A required field whose value is JSON null fails at once through unexpectedNull. A field that
     * never appears fails only after the whole object has been read, through missingProperty. If a
     * name repeats, the later value wins, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): CreateUserReportRequest {
        reader.beginObject()
        var userId: Long? = null
        var tags: List<ReportTag>? = null
        var comment: String? = null
        var attachChatLog: Boolean? = null
        var gameId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user_id",
                        "user_id",
                        reader)
                1 -> tags = tagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tags",
                        "tags",
                        reader)
                2 -> comment = commentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "comment",
                        "comment",
                        reader)
                3 -> attachChatLog = attachChatLogAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attach_chat_log",
                        "attach_chat_log",
                        reader)
                // There is no null check here, so an explicit null and an absent game_id both
                // leave gameId null.
                4 -> gameId = gameIdAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name such as "extra": 1 is skipped together with its value, so
                    // fields this class does not model are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateUserReportRequest(
                user_id = userId ?: throw Util.missingProperty("user_id",
                        "user_id",
                        reader),
                tags = tags ?: throw Util.missingProperty("tags",
                        "tags",
                        reader),
                comment = comment ?: throw Util.missingProperty("comment",
                        "comment",
                        reader),
                attach_chat_log = attachChatLog
                        ?: throw Util.missingProperty("attach_chat_log", "attach_chat_log", reader),
                game_id = gameId
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateUserReportRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        userIdAdapter.toJson(writer, value.user_id)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("comment")
        commentAdapter.toJson(writer, value.comment)
        writer.name("attach_chat_log")
        attachChatLogAdapter.toJson(writer, value.attach_chat_log)
        writer.name("game_id")
        gameIdAdapter.toJson(writer, value.game_id)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 23 for "CreateUserReportRequest" and 1 for ")".
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CreateUserReportRequest").append(')')
    }
}
