package billing

import com.soldetra.feature.pay.api.FreeTrialProductsArgs

/**
 * The free-trial offer for a scene (onboarding, main screen), with its Play prices; null when the
 * backend could not be asked.
 */
interface FreeTrialService {
    suspend fun fetchFreeTrialProducts(scene: String): FreeTrialProductsArgs?
}
