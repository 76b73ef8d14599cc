/*
 * Holds a contact's organization fields and turns them into one insert into the contacts
 * provider's data table. Equality and hashing use the seven text fields but not metadata. Two
 * organizations that differ only in metadata are therefore equal and hash alike, yet toString
 * still prints metadata. The insert builder links the row to a raw contact and writes each
 * nonblank field trimmed.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import java.util.Objects

class ContactOrganization(
    val name: String?,
    val jobTitle: String?,
    val departmentName: String?,
    val phoneticName: String?,
    val jobDescription: String?,
    val symbol: String?,
    val officeLocation: String?,
    val metadata: ContactDetail,
) {
    // metadata is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContactOrganization) {
            return false
        }
        return name == other.name && jobTitle == other.jobTitle && departmentName == other.departmentName &&
            phoneticName == other.phoneticName && jobDescription == other.jobDescription &&
            symbol == other.symbol && officeLocation == other.officeLocation
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects always share a hash code.
     */
    override fun hashCode(): Int =
        Objects.hash(name, jobTitle, departmentName, phoneticName, jobDescription, symbol, officeLocation)

    override fun toString(): String =
        "Organization(name=$name, jobTitle=$jobTitle, departmentName=$departmentName, " +
            "phoneticName=$phoneticName, jobDescription=$jobDescription, symbol=$symbol, " +
            "officeLocation=$officeLocation, metadata=$metadata)"

    companion object {
        @JvmStatic
        fun isNotBlank(value: String?): Boolean = !(value == null || value.isBlank())

        fun buildInsertOperation(
            organization: ContactOrganization,
            rawContactId: Long? = null,
            backReferenceIndex: Int = 0,
            yieldAllowed: Boolean = false,
        ): ContentProviderOperation = organization.run {
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .run {
                    // A known raw contact id is written directly. When it is null, the row instead
                    // refers back to the result of the operation at backReferenceIndex in the same
                    // batch; the default 0 means the first operation.
                    rawContactId?.let { withValue(ContactsContract.Data.RAW_CONTACT_ID, it) }
                        ?: withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            backReferenceIndex
                        )
                }
                .run {
                    // Yielding is marked only on request, letting the provider pause the batch
                    // after this operation.
                    if (yieldAllowed) withYieldAllowed(true) else this
                }
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .apply {
                    // A blank field is left out entirely rather than written as empty, and every
                    // written value is trimmed, so "  Sales " is stored as "Sales". The name goes
                    // into the company column.
                    if (isNotBlank(name)) withValue(
                        CommonDataKinds.Organization.COMPANY,
                        name?.trim()
                    )
                    if (isNotBlank(jobTitle)) withValue(
                        CommonDataKinds.Organization.TITLE,
                        jobTitle?.trim()
                    )
                    if (isNotBlank(departmentName)) withValue(
                        CommonDataKinds.Organization.DEPARTMENT,
                        departmentName?.trim()
                    )
                    if (isNotBlank(jobDescription)) withValue(
                        CommonDataKinds.Organization.JOB_DESCRIPTION,
                        jobDescription?.trim()
                    )
                    if (isNotBlank(symbol)) withValue(
                        CommonDataKinds.Organization.SYMBOL,
                        symbol?.trim()
                    )
                    if (isNotBlank(phoneticName)) withValue(
                        CommonDataKinds.Organization.PHONETIC_NAME,
                        phoneticName?.trim()
                    )
                    if (isNotBlank(officeLocation)) withValue(
                        CommonDataKinds.Organization.OFFICE_LOCATION,
                        officeLocation?.trim()
                    )
                }
                .build()
        }
    }
}
