/*
 * Maps a payment failure to the string resource of its toast.
 */
package mapping

import com.soldetra.feature.pay.impl.R
import com.soldetra.pay.api.BillingUnavailable
import com.soldetra.pay.api.PaymentFailure
import com.soldetra.pay.api.ProductNotFound

/** The toast a failed payment shows. */
object UrlInterceptor {
    /**
     * Only the two named failure types get their own text; every other failure shows the generic
     * purchase error.
     */
    fun describeError(error: PaymentFailure): Int = when (error) {
        is BillingUnavailable -> R.string.payment_center_vip_unavailable
        is ProductNotFound -> R.string.payment_center_error_product_not_found
        else -> R.string.purchase_error
    }
}
