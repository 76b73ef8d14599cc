/*
 * Serializable configuration naming a single promotional offer by its identifier.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class PromoOfferConfig(
    val offerId: String,
)
