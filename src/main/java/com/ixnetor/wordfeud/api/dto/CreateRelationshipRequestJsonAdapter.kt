/*
 * Converts CreateRelationshipRequest to and from a JSON object, using one adapter per property
 * taken from the Moshi instance at construction. Only type is mandatory. id and username_or_email
 * accept both explicit nulls and absent keys, and end up null either way.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.ixnetor.wordfeud.game.RelationshipType

class CreateRelationshipRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateRelationshipRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "username_or_email")

  private val typeAdapter: JsonAdapter<RelationshipType> = moshi.adapter(RelationshipType::class.java,
      emptySet(), "type")

  /**
   * The boxed Long type lets this adapter carry null, which matches the nullable id property.
   */
  private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val usernameOrEmailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username_or_email")

  override fun fromJson(reader: JsonReader): CreateRelationshipRequest {
    var type: RelationshipType? = null
    var id: Long? = null
    var usernameOrEmail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        // Unlike type, there is no null check here, so "id": null just leaves id null.
        1 -> id = idAdapter.fromJson(reader)
        2 -> usernameOrEmail = usernameOrEmailAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only type can fail here; the two optional fields pass straight through.
    return CreateRelationshipRequest(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        id = id,
        username_or_email = usernameOrEmail
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateRelationshipRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    // Null optionals are still handed to the writer, whose null setting decides whether the name
    // and the null are emitted.
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("username_or_email")
    usernameOrEmailAdapter.toJson(writer, value_.username_or_email)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateRelationshipRequest").append(')') }
}
