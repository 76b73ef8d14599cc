/*
 * Wraps a purchases error as the failed load state.
 */
package unnamed

import com.revenuecat.purchases.PurchasesError

data class ErrorState(val error: PurchasesError) : LoadState() {
    override fun toString(): String = "Error(error=$error)"
}
