/*
 * Reads and writes LoginResponse as a JSON object with thirteen snake_case keys, delegating each
 * value to an adapter obtained from the supplied Moshi instance at construction. fromJson walks
 * the object once, storing each recognised key in a nullable local, and calls the constructor only
 * after endObject, so required fields are checked together at the end. The six required keys (id,
 * username, email, created, avatar_root, avatar_updated) reject an explicit null at once and an
 * absent key at the end; the other seven accept null or absence. toJson writes every key in the
 * same order as the options table.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
  /**
   * Order must match the numbered branches in fromJson: 0 is id through 12 is is_guest.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "username", "email",
      "fb_user_id", "fb_first_name", "fb_middle_name", "fb_last_name", "created", "avatar_root",
      "avatar_updated", "cookies", "scheduled_deletion", "is_guest")

  /**
   * Looked up for the primitive long type, matching the non-null id property.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "username")

  /**
   * The FacebookUserId qualifier makes Moshi pick whatever adapter is registered for that
   * annotation on String, so fb_user_id may be handled differently from the plain name strings.
   */
  private val facebookUserIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(FacebookUserId()), "fb_user_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fb_first_name")

  /**
   * Moshi has no built-in Date adapter, so the Moshi instance passed in must supply one; it is
   * shared by created and avatar_updated.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "created")

  /**
   * Shared by cookies and is_guest; both stay null when the key is absent or null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "cookies")

  private val scheduledUserDeletionAdapter: JsonAdapter<ScheduledUserDeletionDTO?> =
      moshi.adapter(ScheduledUserDeletionDTO::class.java, emptySet(), "scheduled_deletion")

  override fun fromJson(reader: JsonReader): LoginResponse {
    var id: Long? = null
    var username: String? = null
    var email: String? = null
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
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        // Optional fields take the adapter result directly, so an explicit null and a missing key
        // both end as null.
        3 -> fbUserId = facebookUserIdAdapter.fromJson(reader)
        4 -> fbFirstName = nullableStringAdapter.fromJson(reader)
        5 -> fbMiddleName = nullableStringAdapter.fromJson(reader)
        6 -> fbLastName = nullableStringAdapter.fromJson(reader)
        // The Date adapter is typed nullable, so a null here is caught by the elvis check rather
        // than by the adapter.
        7 -> created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        8 -> avatarRoot = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar_root",
            "avatar_root", reader)
        9 -> avatarUpdated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "avatar_updated", "avatar_updated", reader)
        10 -> cookies = booleanAdapter.fromJson(reader)
        11 -> scheduledDeletion = scheduledUserDeletionAdapter.fromJson(reader)
        12 -> isGuest = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked in argument order after the object closes; a reply missing
    // both email and created reports email.
    return LoginResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        fb_user_id = fbUserId,
        fb_first_name = fbFirstName,
        fb_middle_name = fbMiddleName,
        fb_last_name = fbLastName,
        created = created ?: throw Util.missingProperty("created", "created", reader),
        avatar_root = avatarRoot ?: throw Util.missingProperty("avatar_root", "avatar_root", reader),
        avatar_updated = avatarUpdated ?: throw Util.missingProperty("avatar_updated",
            "avatar_updated", reader), cookies = cookies, scheduled_deletion = scheduledDeletion,
        is_guest = isGuest)
  }

  /**
   * Null optional properties are passed to their adapters and come out as JSON null, or are
   * dropped when the writer is not serializing nulls.
   */
  override fun toJson(writer: JsonWriter, value: LoginResponse?) {
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("fb_user_id")
    facebookUserIdAdapter.toJson(writer, value.fb_user_id)
    writer.name("fb_first_name")
    nullableStringAdapter.toJson(writer, value.fb_first_name)
    writer.name("fb_middle_name")
    nullableStringAdapter.toJson(writer, value.fb_middle_name)
    writer.name("fb_last_name")
    nullableStringAdapter.toJson(writer, value.fb_last_name)
    writer.name("created")
    dateAdapter.toJson(writer, value.created)
    writer.name("avatar_root")
    stringAdapter.toJson(writer, value.avatar_root)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value.avatar_updated)
    writer.name("cookies")
    booleanAdapter.toJson(writer, value.cookies)
    writer.name("scheduled_deletion")
    scheduledUserDeletionAdapter.toJson(writer, value.scheduled_deletion)
    writer.name("is_guest")
    booleanAdapter.toJson(writer, value.is_guest)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoginResponse)"
}
