/*
 * Turns pay and profile backend calls into Kotlin Result values using one shared pattern. Each
 * call goes to the remote API and checks isSuccessful, then returns the payload or throws an
 * AppException.DataError, and any thrown error is normalised through toAppException. Product lists
 * fall back to empty response objects when the payload is null. Profile, order and payment calls
 * treat a null payload as a failure. Tracking and config reports return Unit, rethrow only
 * cancellation and swallow other errors. No state is kept beyond the injected remote data source,
 * so calls can run in any order.
 */
package com.soldetra.feature.pay.impl.data.repository

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.exception.AppException
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.data.model.AllAvailableProductsResponse
import com.soldetra.feature.pay.impl.data.model.AppConfigRequest
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse
import com.soldetra.feature.pay.impl.data.model.GenerateOrderParam
import com.soldetra.feature.pay.impl.data.model.OrderInfo
import com.soldetra.feature.pay.impl.data.model.PayProduct
import com.soldetra.feature.pay.impl.data.model.PayProfileResponse
import com.soldetra.feature.pay.impl.data.model.PaymentParam
import com.soldetra.feature.pay.impl.data.model.PaymentResponse
import com.soldetra.feature.pay.impl.data.model.TrackingEventRequest
import com.soldetra.feature.pay.impl.data.model.UpgradeProductsResponse
import remote.PayRemoteDataSource
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Holds only the remote data source, and every method reads payApi or profileApi from it on each
 * call.
 */
class PayRepositoryImpl(
    private val remote: PayRemoteDataSource
) {
    /**
     * A success with null data yields a default-constructed FreeTrialProductsResponse rather than
     * an error. A failed response whose msg is blank, for example "  ", is reported with the
     * localized fetch-failed text instead.
     */
    suspend fun fetchFreeTrialProducts(productType: String, country: String): Result<FreeTrialProductsResponse> {
        return runCatching {
            val response = remote.payApi.getFreeTrialProducts(productType, country)
            if (response.isSuccessful) {
                response.data ?: FreeTrialProductsResponse()
            } else {
                // Throwing inside runCatching produces a failed Result, and recoverCatching then
                // rethrows this exception unchanged because it is already an AppException.
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_products_fetch_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    /**
     * Follows the same flow as fetchFreeTrialProducts, but sends only productType and returns an
     * empty AllAvailableProductsResponse on null data.
     */
    suspend fun fetchAllAvailableProducts(productType: String): Result<AllAvailableProductsResponse> {
        return runCatching {
            val response = remote.payApi.getAllAvailableProducts(productType)
            if (response.isSuccessful) {
                response.data ?: AllAvailableProductsResponse()
            } else {
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_products_fetch_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    suspend fun fetchUpgradeProducts(productType: String): Result<UpgradeProductsResponse> {
        return runCatching {
            val response = remote.payApi.getUpgradeProducts(productType)
            if (response.isSuccessful) {
                response.data ?: UpgradeProductsResponse()
            } else {
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_products_fetch_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    suspend fun fetchProfile(): Result<PayProfileResponse> {
        return runCatching {
            val response = remote.profileApi.getProfile()
            if (response.isSuccessful) {
                // Unlike the product fetches, a successful response without data is a failure here
                // and carries the localized profile-empty message.
                response.data ?: throw AppException.DataError(LocalizationManager.getString(R.string.pay_profile_empty))
            } else {
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_profile_fetch_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    suspend fun reportPayClickEvent(product: PayProduct, payChannel: String?) {
        // When payClick returns null, nothing is reported and no network call is made.
        val request = TrackingEventRequest.payClick(product, payChannel) ?: return
        // Tracking is best effort: only cancellation is propagated.
        try {
            remote.payApi.reportAdjustEvent(request)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }

    suspend fun reportAppConfig(request: AppConfigRequest) {
        // Unlike reportPayClickEvent, this swallows any Throwable, not only Exception, once
        // cancellation has been rethrown.
        try {
            remote.payApi.reportAppConfig(request)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
        }
    }

    /**
     * The defaults describe a Google Play order. A null platformProductId is sent as given.
     */
    suspend fun generateOrder(
        payMode: String = "ANDROID",
        payChannel: String = "googleplay",
        productId: Int,
        platformProductId: String? = null,
        oldPurchaseToken: String? = null
    ): Result<OrderInfo> {
        return runCatching {
            // payMode fills payMethod and payChannel fills channel. A null platformProductId or
            // oldPurchaseToken is passed through as it is.
            val response = remote.payApi.generateOrder(
                GenerateOrderParam(
                    channel = payChannel,
                    payMethod = payMode,
                    oldPurchaseToken = oldPurchaseToken,
                    productId = productId,
                    platformProductId = platformProductId
                )
            )
            if (response.isSuccessful) {
                response.data ?: throw AppException.DataError(LocalizationManager.getString(R.string.pay_order_empty))
            } else {
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_order_create_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    /**
     * A Google Play order for the server product [orderType] (its Play id is [scene]); an upgrade
     * also names the subscription it replaces.
     */
    suspend fun generateGooglePlayOrder(
        orderType: Int,
        scene: String?,
        oldPurchaseToken: String? = null
    ): Result<OrderInfo> = generateOrder(productId = orderType, platformProductId = scene, oldPurchaseToken = oldPurchaseToken)

    /**
     * Tells the backend which Play product an order was paid with (best effort, like the other
     * reports).
     */
    suspend fun notifyVerifyPurchase(skuId: String, orderNo: String) {
        // userId is null when AccountHelper has no user info. Because reportAppConfig swallows
        // failures, the caller never learns whether the report arrived.
        reportAppConfig(AppConfigRequest(skuId = skuId, orderNo = orderNo, userId = AccountHelper.userInfo?.userId, firebase = null))
    }

    suspend fun verifyPayment(param: PaymentParam): Result<PaymentResponse> {
        return runCatching {
            val response = remote.payApi.verifyPayment(param)
            if (response.isSuccessful) {
                // A successful response with no data fails with the localized payment-empty
                // message.
                response.data ?: throw AppException.DataError(LocalizationManager.getString(R.string.pay_payment_empty))
            } else {
                throw AppException.DataError(
                    response.msg.ifBlank { LocalizationManager.getString(R.string.pay_payment_confirm_failed) }
                )
            }
        }.recoverCatching { throw it.toAppException() }
    }

    /**
     * Keeps existing AppExceptions and maps every IOException, UnknownHostException and
     * SocketTimeoutException included, to NetworkError. Anything else is wrapped as DataError. A
     * null message becomes a fixed English fallback, so a bare IOException() gives
     * NetworkError("Network error").
     */
    private fun Throwable.toAppException(): AppException {
        return when (this) {
            is AppException -> this
            is UnknownHostException, is SocketTimeoutException, is IOException -> {
                AppException.NetworkError(this.message ?: "Network error")
            }
            else -> {
                AppException.DataError(this.message ?: "Unknown error")
            }
        }
    }
}
