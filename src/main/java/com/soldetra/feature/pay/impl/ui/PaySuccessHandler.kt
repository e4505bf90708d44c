/*
 * Finishes a successful payment. It fetches the user profile, merges it into the cached account
 * info and persists that. It then reloads products and waits up to ten seconds for the reload
 * before emitting PaySuccessEvent. If the profile fetch fails, the flow still continues, only with
 * a toast and a null expiry date.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.core.common.bean.UserInfo
import timber.log.Timber

internal class PaySuccessHandler(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
                val profileResult = viewModel.payRepository.fetchProfile()
                val validUntilDate = profileResult.fold(
                    onSuccess = { profile ->
                        val activeVip = if (profile.isVipPlus == true) profile.vipPlusInfo else profile.vipInfo
                        val updatedUserInfo = (AccountHelper.userInfo ?: UserInfo()).apply {
                            // Each field keeps its cached value when the profile leaves it null,
                            // so a partial profile does not blank existing data.
                            userId = profile.basicInfo?.userId ?: userId
                            userName = profile.basicInfo?.userName ?: userName
                            avatar = profile.basicInfo?.avatarUrl ?: avatar
                            isVip = profile.isVip ?: isVip
                            isVipPlus = profile.isVipPlus ?: isVipPlus
                            // The expiry date comes from the Plus info when isVipPlus is true,
                            // otherwise from the regular VIP info.
                            this.validUntilDate = (activeVip?.validUntilDate ?: this.validUntilDate)
                        }
                        AccountHelper.userInfo = updatedUserInfo
                        AccountPreferenceStorage.persistUserInfo(updatedUserInfo)
                        updatedUserInfo.validUntilDate ?: activeVip?.validUntilDate
                    },
                    onFailure = { throwable ->
                        Timber.w(throwable, "Failed to fetch profile after payment success")
                        viewModel.effects.emit(PayHomeAction.ShowToastEffect(R.string.pay_purchase_success_profile_refresh_failed))
                        null
                    },
                )
                viewModel.loadProducts(PayHomeViewModel.RefreshSource.PURCHASE_SUCCESS)
                // Wait for loadProducts to complete, with a timeout.
                // CancellationException is rethrown so coroutine cancellation is not swallowed.
                try {
                        // withTimeoutOrNull returns null after 10000 ms instead of throwing, so a
                        // slow refresh only delays the event; a null job means no wait at all.
                        kotlinx.coroutines.withTimeoutOrNull(10000L) { viewModel.loadProductsJob?.join() }
                } catch (e: kotlinx.coroutines.CancellationException) {
                        throw e
                } catch (e: Exception) {
                        Timber.w(e, "loadProductsJob join failed, proceeding with pay success")
                }
                // validUntilDate is null when the profile fetch failed or when neither the profile
                // nor the cache held a date.
                viewModel.effects.emit(PayHomeAction.PaySuccessEvent(validUntilDate))
    }
}
