/*
 * Holds one contact's data as nullable values and mutable lists, and turns it into a
 * ContactDetails snapshot. Callers fill the fields, then call toContact with a set of option
 * strings and a ContentResolver. "photoFullRes" adds the full-size photo and "debugData" adds raw
 * data rows, both read through the resolver. It then builds the extras, drops duplicate entries
 * and puts primary phones and emails first. equals, hashCode and toString cover the same twenty
 * properties, compare lists element by element, and include accounts, even though toContact only
 * passes accounts on to ContactFilter.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import java.io.FileNotFoundException

/**
 * contactId is also used as a numeric row id: with the photoFullRes option it must parse as a
 * Long, or toLong throws NumberFormatException.
 */
class ContactRecord(val contactId: String) {
    var displayName: String? = null
    var photo: ContactImage? = null
    var name: ContactInfoFields? = null
    /**
     * The order of entries in these lists matters: the phone and email de-duplication in toContact
     * keeps the first entry it meets.
     */
    val phones = mutableListOf<PhoneEntry>()
    val emails = mutableListOf<EmailEntry>()
    val addresses = mutableListOf<AddressEntry>()
    val organizations = mutableListOf<OrganizationEntry>()
    val websites = mutableListOf<WebsiteEntry>()
    val socialMedias = mutableListOf<SocialMediaEntry>()
    val events = mutableListOf<EventEntry>()
    val relations = mutableListOf<RelationEntry>()
    val notes = mutableListOf<NoteEntry>()
    var isFavorite: Boolean? = null
    var customRingtone: String? = null
    var sendToVoicemail: Boolean? = null
    var lastUpdatedTimestamp: Long? = null
    var lookupKey: String? = null
    val rawContactInfos = mutableListOf<RawContactInfo>()

    /**
     * Not copied into ContactDetails directly; toContact passes it, with the options, into
     * ContactFilter.
     */
    var accounts: List<Account> = emptyList()

    /**
     * Reads from the resolver only for the options it finds; any other option string just reaches
     * ContactFilter. The result's photo, extras and list contents depend on both the options and
     * the stored fields.
     */
    fun toContact(options: Set<String>, resolver: ContentResolver): ContactDetails {
        var photo = this.photo
        if (options.contains("photoFullRes")) {
            // The display-photo URI is the contact URI with the numeric id appended, then the
            // display-photo path segment appended.
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId.toLong())
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
            val bytes = try {
                // A null descriptor gives null bytes. use closes both the descriptor and the
                // stream, even if reading throws.
                resolver.openAssetFileDescriptor(photoUri, "r")?.use { descriptor ->
                    descriptor.createInputStream().use { inputStream ->
                        inputStream.readBytes()
                    }
                }
            } catch (e: FileNotFoundException) {
                // A contact with no display photo makes the open throw FileNotFoundException,
                // which is treated as "no bytes". Other exceptions are not caught here.
                null
            }
            // Keeps any thumbnail and detail already loaded and only adds fullRes. When no bytes
            // were read but a photo exists, no branch matches and the existing photo is kept.
            if (bytes != null && photo != null) {
                photo = ContactImage(
                    thumbnail = photo.thumbnail,
                    fullRes = bytes,
                    detail = photo.detail
                )
            } else if (bytes != null && photo == null) {
                photo = ContactImage(
                    fullRes = bytes
                )
            } else if (bytes == null && photo == null) {
                photo = null
            }
        }

        // Groups every data row of this contact by its MIME type, e.g. two phone rows and one
        // email row give two keys, holding two rows and one row.
        val debugData: Map<String, List<Map<String, Any?>>>? = if (options.contains("debugData")) {
            val mutableMap = mutableMapOf<String, MutableList<Map<String, Any?>>>()
            // The null projection asks for all columns, and the contact id is bound as a selection
            // argument. If query returns null, the map stays empty.
            resolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = ?",
                arrayOf(contactId),
                null
            )?.use {
                // readString below is resolved in the scope of ContactsCursor.
                with(ContactsCursor) {
                    // An empty cursor skips the loop.
                    if (it.moveToFirst()) {
                        do {
                            // Column name to its value; blobs are Base64-encoded
                            val rowMap = (0 until it.columnCount).associateBy(
                                { column -> it.getColumnName(column) },
                                { column ->
                                    when (it.getType(column)) {
                                        Cursor.FIELD_TYPE_NULL -> null
                                        Cursor.FIELD_TYPE_INTEGER -> it.getLong(column)
                                        Cursor.FIELD_TYPE_FLOAT -> it.getDouble(column)
                                        Cursor.FIELD_TYPE_STRING -> it.getString(column)
                                        Cursor.FIELD_TYPE_BLOB -> Base64.encodeToString(it.getBlob(column), Base64.NO_WRAP)
                                        else -> it.getString(column)
                                    }
                                }
                            )

                            // Rows whose MIME type is null or empty are dropped. The rest are
                            // appended under their type in cursor order.
                            val mimetypeOrNull = it.readString(ContactsContract.Data.MIMETYPE)
                            if (!mimetypeOrNull.isNullOrEmpty()) {
                                val mimetype = mimetypeOrNull
                                val mimetypeList = mutableMap.getOrPut(mimetype) { mutableListOf() }
                                mimetypeList.add(rowMap)
                            }

                        } while (it.moveToNext())
                    }
                }
            }
            // An empty map becomes null, so extras can later count it as absent.
            if (mutableMap.isEmpty()) null else mutableMap
        } else {
            null
        }

        // Null when there is neither a lookup key nor any raw contact info, so an empty query
        // object never reaches the extras.
        val contactQuery: ContactQuery? = (ContactQuery(lookupKey, rawContactInfos.toList())).let {
            if (lookupKey == null && rawContactInfos.isEmpty()) {
                null
            } else {
                it
            }
        }

        // Extras are null when every field is null. contactQuery is only non-null after passing
        // the same lookup-key or raw-info test, so that check repeats the earlier one.
        val contactExtras: ContactExtras? = (ContactExtras(
            isFavorite = isFavorite,
            customRingtone = customRingtone,
            sendToVoicemail = sendToVoicemail,
            lastUpdatedTimestamp = lastUpdatedTimestamp,
            contactQuery = contactQuery,
            debugData = debugData
        )).let { info ->
            val anyNonNull = info.contactQuery != null && (info.contactQuery.lookupKey != null || info.contactQuery.rawContactInfos.isNotEmpty()) || info.debugData != null || info.lastUpdatedTimestamp != null || info.sendToVoicemail != null || info.customRingtone != null || info.isFavorite != null
            if (anyNonNull) info else null
        }

        // Keeps the first phone for each normalized number and label; phones without a normalized number are always kept
        val seenPhones = HashSet<Triple<String, Any?, Any?>>()
        // Example: two "+15551234567" entries both labelled mobile keep only the first. The same
        // number labelled work is kept, since the label and custom label are part of the key.
        val uniquePhones = phones.filter { phone ->
            val normalized = phone.normalizedValue
            normalized == null || seenPhones.add(Triple(normalized, phone.label.label, phone.label.customLabel))
        }

        // Keeps the first email for each trimmed, lowercased address and label; blank addresses are always kept
        val seenEmails = HashSet<Triple<String, Any?, Any?>>()
        val uniqueEmails = emails.filter { email ->
            val normalizedAddress = email.address.trim().lowercase()
            if (normalizedAddress.isEmpty()) true else seenEmails.add(Triple(normalizedAddress, email.label.label, email.label.customLabel))
        }

        // sortedWith is stable and true sorts before false when descending. So super-primary
        // entries come first, then primary ones, and equal entries keep their order. The other
        // lists go through filterDuplicates with a fields object built per entry: websites use
        // only the url, notes only the text, organizations map title to jobTitle, and social
        // profiles map platform to label.
        return ContactDetails(
            contactId = contactId,
            displayName = displayName,
            photo = photo,
            name = name,
            phones = uniquePhones.sortedWith(compareByDescending<PhoneEntry> { it.isSuperPrimary }.thenByDescending { it.isPrimary }),
            emails = uniqueEmails.sortedWith(compareByDescending<EmailEntry> { it.isSuperPrimary }.thenByDescending { it.isPrimary }),
            addresses = addresses.filterDuplicates { addr ->
                ContactAddFields(
                    street = addr.street,
                    city = addr.city,
                    state = addr.state,
                    postalCode = addr.postalCode,
                    country = addr.country,
                    label = addr.label
                )
            },
            organizations = organizations.filterDuplicates { org ->
                ContactOrganizationFields(
                    name = org.name,
                    jobTitle = org.title,
                    department = org.department
                )
            },
            websites = websites.filterDuplicates { website ->
                ContactWebsiteFields(
                    url = website.url
                )
            },
            socialMedias = socialMedias.filterDuplicates { entry ->
                ContactSocialProfileFields(
                    userName = entry.userName,
                    label = entry.platform
                )
            },
            events = events.filterDuplicates { evt ->
                ContactEventFields(
                    date = evt.date,
                    label = evt.label
                )
            },
            relations = relations.filterDuplicates { rel ->
                ContactRelationFields(
                    name = rel.name,
                    label = rel.label
                )
            },
            notes = notes.filterDuplicates { note ->
                ContactNoteFields(
                    note = note.note
                )
            },
            extras = contactExtras,
            filteredOptions = ContactFilter(options, accounts)
        )
    }

    /**
     * Value equality over all twenty properties. The lists compare by size, order and element
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactRecord) return false
        if (contactId != other.contactId) return false
        if (displayName != other.displayName) return false
        if (photo != other.photo) return false
        if (name != other.name) return false
        if (phones != other.phones) return false
        if (emails != other.emails) return false
        if (addresses != other.addresses) return false
        if (organizations != other.organizations) return false
        if (websites != other.websites) return false
        if (socialMedias != other.socialMedias) return false
        if (events != other.events) return false
        if (relations != other.relations) return false
        if (notes != other.notes) return false
        if (isFavorite != other.isFavorite) return false
        if (customRingtone != other.customRingtone) return false
        if (sendToVoicemail != other.sendToVoicemail) return false
        if (lastUpdatedTimestamp != other.lastUpdatedTimestamp) return false
        if (lookupKey != other.lookupKey) return false
        if (rawContactInfos != other.rawContactInfos) return false
        if (accounts != other.accounts) return false
        return true
    }

    /**
     * Combines the same properties as equals, in the same order, using the 31-multiplier scheme
     * with 0 for nulls. Records that are equal therefore hash the same.
     */
    override fun hashCode(): Int {
        var result = contactId.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + phones.hashCode()
        result = 31 * result + emails.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + organizations.hashCode()
        result = 31 * result + websites.hashCode()
        result = 31 * result + socialMedias.hashCode()
        result = 31 * result + events.hashCode()
        result = 31 * result + relations.hashCode()
        result = 31 * result + notes.hashCode()
        result = 31 * result + (isFavorite?.hashCode() ?: 0)
        result = 31 * result + (customRingtone?.hashCode() ?: 0)
        result = 31 * result + (sendToVoicemail?.hashCode() ?: 0)
        result = 31 * result + (lastUpdatedTimestamp?.hashCode() ?: 0)
        result = 31 * result + (lookupKey?.hashCode() ?: 0)
        result = 31 * result + rawContactInfos.hashCode()
        result = 31 * result + accounts.hashCode()
        return result
    }

    /**
     * Prints every property in declaration order after the prefix "MutableContact".
     */
    override fun toString(): String =
        "MutableContact(contactId=$contactId, displayName=$displayName, photo=$photo, name=$name, phones=$phones, emails=$emails, addresses=$addresses, organizations=$organizations, websites=$websites, socialMedias=$socialMedias, events=$events, relations=$relations, notes=$notes, isFavorite=$isFavorite, customRingtone=$customRingtone, sendToVoicemail=$sendToVoicemail, lastUpdatedTimestamp=$lastUpdatedTimestamp, lookupKey=$lookupKey, rawContactInfos=$rawContactInfos, accounts=$accounts)"
}
