/*
 * Reads and writes the Facebook login response, where each of the fourteen fields may be absent or
 * null. fromJson walks the keys, sends each one through an adapter chosen by its type, keeps the
 * last value seen per key, and builds the object without any required-field checks; presence is
 * enforced only later, when LoginByFacebookResponse.toLoginResponse unwraps the fields it needs.
 * toJson writes all fourteen keys in options order and passes null properties to the same
 * adapters.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class LoginByFacebookResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginByFacebookResponse>() {
    /**
     * Index order must match the when branches below: "created" is 8 and "avatar_updated" is 10,
     * and both are decoded by dateAdapter.
     */
    private val options = JsonReader.Options.of("id",
            "username",
            "email",
            "fb_status",
            "fb_user_id",
            "fb_first_name",
            "fb_middle_name",
            "fb_last_name",
            "created",
            "avatar_root",
            "avatar_updated",
            "cookies",
            "scheduled_deletion",
            "is_guest")

    /**
     * Asks for the boxed Long type, so the adapter can return null and a JSON null leaves id null
     * instead of failing.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaObjectType, setOf(), "id")

    /**
     * Shared by the seven plain string fields; fb_user_id uses its own qualified adapter instead.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "username")

    /**
     * The FacebookUserId qualifier in the annotation set makes Moshi look up an adapter registered
     * for that qualified String, separate from stringAdapter; it handles fb_user_id when reading
     * and writing.
     */
    private val fbUserIdAdapter = moshi.adapter<String>(String::class.java, setOf(FacebookUserId()), "fb_user_id")

    /**
     * Both created and avatar_updated go through this one adapter, so their format is whatever the
     * Date adapter in the Moshi instance produces and accepts.
     */
    private val dateAdapter = moshi.adapter<Date>(Date::class.java, setOf(), "created")

    /**
     * Boxed Boolean, shared by cookies and is_guest, so either may come back null.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, setOf(), "cookies")

    private val scheduledUserDeletionAdapter = moshi.adapter<ScheduledUserDeletionDTO>(ScheduledUserDeletionDTO::class.java, setOf(), "scheduled_deletion")

    override fun fromJson(reader: JsonReader): LoginByFacebookResponse {
        reader.beginObject()
        var id: Long? = null
        var username: String? = null
        var email: String? = null
        var fbStatus: String? = null
        var fbUserId: String? = null
        var fbFirstName: String? = null
        var fbMiddleName: String? = null
        var fbLastName: String? = null
        var created: Date? = null
        var avatarRoot: String? = null
        var avatarUpdated: Date? = null
        var cookies: Boolean? = null
        var scheduledDeletion: ScheduledUserDeletionDTO? = null
        var isGuest: Boolean? = null
        while (reader.hasNext()) {
            // No branch checks for null: a missing key and an explicit JSON null both leave the
            // local null, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                }
                1 -> {
                    username = stringAdapter.fromJson(reader)
                }
                2 -> {
                    email = stringAdapter.fromJson(reader)
                }
                3 -> {
                    fbStatus = stringAdapter.fromJson(reader)
                }
                4 -> {
                    fbUserId = fbUserIdAdapter.fromJson(reader)
                }
                5 -> {
                    fbFirstName = stringAdapter.fromJson(reader)
                }
                6 -> {
                    fbMiddleName = stringAdapter.fromJson(reader)
                }
                7 -> {
                    fbLastName = stringAdapter.fromJson(reader)
                }
                8 -> {
                    created = dateAdapter.fromJson(reader)
                }
                9 -> {
                    avatarRoot = stringAdapter.fromJson(reader)
                }
                10 -> {
                    avatarUpdated = dateAdapter.fromJson(reader)
                }
                11 -> {
                    cookies = booleanAdapter.fromJson(reader)
                }
                12 -> {
                    scheduledDeletion = scheduledUserDeletionAdapter.fromJson(reader)
                }
                13 -> {
                    isGuest = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Keys outside the options table, such as a field added by the server, are
                    // skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built straight from the locals, so a response without username still decodes here and
        // fails only when toLoginResponse unwraps it.
        return LoginByFacebookResponse(
                id = id,
                username = username,
                email = email,
                fb_status = fbStatus,
                fb_user_id = fbUserId,
                fb_first_name = fbFirstName,
                fb_middle_name = fbMiddleName,
                fb_last_name = fbLastName,
                created = created,
                avatar_root = avatarRoot,
                avatar_updated = avatarUpdated,
                cookies = cookies,
                scheduled_deletion = scheduledDeletion,
                is_guest = isGuest
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginByFacebookResponse?) {
        // Only a null top-level value throws; null properties inside a non-null response are
        // passed on to the field adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("fb_status")
        stringAdapter.toJson(writer, value_.fb_status)
        writer.name("fb_user_id")
        fbUserIdAdapter.toJson(writer, value_.fb_user_id)
        writer.name("fb_first_name")
        stringAdapter.toJson(writer, value_.fb_first_name)
        writer.name("fb_middle_name")
        stringAdapter.toJson(writer, value_.fb_middle_name)
        writer.name("fb_last_name")
        stringAdapter.toJson(writer, value_.fb_last_name)
        writer.name("created")
        dateAdapter.toJson(writer, value_.created)
        writer.name("avatar_root")
        stringAdapter.toJson(writer, value_.avatar_root)
        writer.name("avatar_updated")
        dateAdapter.toJson(writer, value_.avatar_updated)
        writer.name("cookies")
        booleanAdapter.toJson(writer, value_.cookies)
        writer.name("scheduled_deletion")
        scheduledUserDeletionAdapter.toJson(writer, value_.scheduled_deletion)
        writer.name("is_guest")
        booleanAdapter.toJson(writer, value_.is_guest)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginByFacebookResponse)"
    }
}
