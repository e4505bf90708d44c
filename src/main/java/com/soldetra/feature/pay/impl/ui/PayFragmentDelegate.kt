/*
 * Handles the pay screen's fragment-side work for the view model: a cached loading dialog, taps on
 * products and the pay button, one-off effects, purchase success and the VIP header. Purchase
 * success from handleUiEffect and from handleRetentionPurchaseSuccess ends in handlePaySuccess.
 * handlePaySuccess syncs the profile cache, updates entitlements in a coroutine, runs the exit
 * callback and then shows the success dialog. Methods that need a window first check for an added
 * fragment with an activity, and return quietly otherwise. loadingDialog is shared by setLoading
 * and getLoadingDialog, so whichever builds it first fixes its settings.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.Gravity
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.review.feedback.DialogBuilder
import blur.ImageLoader
import com.soldetra.core.common.util.showOnceToast
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.cache.ProfileCacheManager
import com.soldetra.feature.pay.impl.data.model.PayProfileResponse
import kotlinx.coroutines.launch

class PayFragmentDelegate(
            private val fragment: Fragment,
            internal val eventBus: EventBus,
            @JvmField internal val viewModel: PayHomeViewModel,
            private val profileCacheManager: ProfileCacheManager,
) {

            /**
             * Built lazily by setLoading or getLoadingDialog and reused until setLoading(false)
             * dismisses it and clears it, so the next request builds a fresh one.
             */
            internal var loadingDialog: LoadingDialog? = null

            fun setLoading(loading: Boolean) {
                        if (loading) {
                                    // A dialog needs a live activity window, so a removed or
                                    // detached fragment gets no dialog and the request is dropped,
                                    // not queued.
                                    if (!fragment.isAdded || fragment.isDetached) return
                                    val activity =
                                                fragment.activity ?: return
                                    // Reuses any dialog made earlier, even one built by
                                    // getLoadingDialog with different flags; otherwise builds one
                                    // with these flags and keeps it.
                                    val dialog = loadingDialog ?: LoadingDialog(activity, true, true, 0.4f)
                                                .also { loadingDialog = it }
                                    // Repeated setLoading(true) calls show the dialog once instead
                                    // of showing it again.
                                    if (!dialog.isShowing()) dialog.show()
                        } else {
                                    loadingDialog?.dismiss()
                                    // Clearing the field after dismissing means a later show
                                    // builds a new dialog for whatever activity is current.
                                    loadingDialog = null
                        }
            }

            /**
             * Returns the shared dialog without showing it, building one with both flags false
             * when none exists yet, or null when the fragment has no usable activity.
             */
            fun getLoadingDialog(): LoadingDialog? {
                        if (!fragment.isAdded || fragment.isDetached) return null
                        val activity = fragment.activity ?: return null
                        return loadingDialog ?: LoadingDialog(activity, false, false, 0.4f)
                                    .also { loadingDialog = it }
            }

            fun handlePaySuccess(
                        validUntilDate: String?,
                        lifecycleOwner: LifecycleOwner,
                        onExitPurchaseSuccess: (() -> Unit)?,
                        onDismissCallback: (() -> Unit)?,
            ) {
                        // The cache sync runs first and synchronously, so the entitlement update
                        // and any later profile read see the purchase.
                        profileCacheManager.syncFromUserInfo()
                        // Launched in the caller's lifecycle scope so the dialog below appears
                        // without waiting; the work is cancelled if that owner is destroyed first.
                        lifecycleOwner.lifecycleScope.launch {
                                    com.soldetra.core.datastore.ProductEntitlementStore
                                                .handlePaySuccess(profileCacheManager)
                        }

                        // The exit callback runs before the dialog is built, so it still runs when
                        // the activity is gone and no dialog appears.
                        onExitPurchaseSuccess?.invoke()

                        fragment.activity?.let {
                                    // The dialog receives the expiry date and this delegate
                                    // through PaySuccessDialogAdapter; nothing is shown if the
                                    // fragment has no activity.
                                    DialogBuilder(it)
                                                .setAdapter(
                                                            PaySuccessDialogAdapter(
                                                                        validUntilDate,
                                                                        this,
                                                            )
                                                )
                                                .setWidth(0.85f)
                                                .setGravity(Gravity.CENTER)
                                                .setDimAmount(0.8f)
                                                .setAnimation(R.anim.pay_success_dialog_anim)
                                                .setCancelable(false)
                                                .setCancelableOutSide(false)
                                                .setCancelable(true)
                                                .setCancelableOutSide(true)
                                                .setLayoutId(R.layout.dialog_pay_success)
                                                .apply {
                                                            // A dismiss listener is attached only when a
                                                            // callback is given; with null, dismissing just
                                                            // closes the dialog.
                                                            onDismissCallback?.let { callback ->
                                                                        setOnDismissListener {
                                                                                    callback()
                                                                        }
                                                            }
                                                }
                                                .show()
                        }
            }

            /**
             * Suspends until the view model's refresh and the entryLazy wait finish, so it must be
             * called from a coroutine such as the view lifecycle scope.
             */
            suspend fun handleRetentionPurchaseSuccess(
                        lifecycleOwner: LifecycleOwner,
                        onExitPurchaseSuccess: (() -> Unit)?,
                        onDismissCallback: (() -> Unit)?,
            ) {
                        val profile = profileCacheManager.getProfile()
                        // The date comes from the cached profile before the refresh. A profile
                        // with isVipPlus true uses the date in vipPlusInfo, any other non-null
                        // profile uses the one in vipInfo, and no profile gives null.
                        val validUntilDate =
                                    when {
                                                profile?.isVipPlus == true ->
                                                            profile.vipPlusInfo?.validUntilDate
                                                profile != null ->
                                                            profile.vipInfo?.validUntilDate
                                                else -> null
                                    }

                        viewModel.refresh(PayHomeViewModel.RefreshSource.RESUME)
                        // Waits for entryLazy when it is set, so the dialog follows the refresh's
                        // entry work; when it is null there is no wait.
                        viewModel.entryLazy?.join()

                        handlePaySuccess(validUntilDate, lifecycleOwner, onExitPurchaseSuccess, onDismissCallback)
            }

            /** The pay button buys the selected product. */
            fun onPayButtonClick() {
                        // Without an activity the tap does nothing, because purchase needs one.
                        val activity = fragment.activity ?: return
                        viewModel.purchase(activity)
            }

            /**
             * A card selects its product; tapping the already selected card buys it.
             */
            fun onProductClick(item: PayProductUi, isPlus: Boolean) {
                        val id = item.product.platformProductId
                        // Example: with product A selected, tapping A buys A, while tapping B only
                        // selects B, and a second tap on B buys it.
                        if (viewModel.uiState.value.selectedProductId == id) {
                                    onPayButtonClick()
                        } else {
                                    viewModel.selectProduct(id)
                        }
            }

            /**
             * Toasts, the purchase success (dialog, then the app-wide purchase event) and the
             * exit retention the view model asks for.
             */
            fun handleUiEffect(effect: PayHomeEffect, showExitRetention: () -> Unit) {
                        // Effects that arrive while the fragment has no context are dropped, not
                        // retried.
                        val context = fragment.context ?: return
                        when (effect) {
                                    is ShowToastEffect -> fragment.getString(effect.resId).takeIf { it.isNotBlank() }
                                                ?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                                    is ShowToastText -> effect.message.takeIf { it.isNotBlank() }
                                                ?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                                    is PaySuccess -> {
                                                // Passes no exit or dismiss callback, so the dialog
                                                // just closes when dismissed.
                                                handlePaySuccess(effect.validUntilDate, fragment.viewLifecycleOwner, null, null)
                                                fragment.viewLifecycleOwner.lifecycleScope.launch { handlePaySuccess() }
                                    }
                                    is ShowToastNone -> showExitRetention()
                                    is CrossPlatformReminder -> showOnceToast(effect.message, true)
                        }
            }

            fun bindProfile(profile: PayProfileResponse, views: VipInfoViews) {
                        // Null flags count as false.
                        val vipPlus = profile.isVipPlus == true
                        val vip = profile.isVip == true
                        // Only members are bound; when neither flag is true the views keep
                        // whatever they showed before.
                        when {
                                    vipPlus || vip -> {
                                                val basicInfo = profile.basicInfo
                                                // VIP plus takes precedence when both flags are
                                                // true.
                                                val memberInfo =
                                                            if (vipPlus) profile.vipPlusInfo
                                                            else profile.vipInfo
                                                // A null or blank name falls back to the default
                                                // user name string.
                                                val userName =
                                                            basicInfo?.userName?.takeIf { it.isNotBlank() }
                                                                        ?: fragment.getString(R.string.pay_vip_default_user_name)
                                                // A null or blank date shows the unknown-expiry
                                                // string; any other date is filled into the expiry
                                                // format string.
                                                val expireInfo =
                                                            memberInfo?.validUntilDate?.takeIf { it.isNotBlank() }
                                                                        ?.let {
                                                                                    fragment.getString(
                                                                                                R.string.pay_vip_expire_format,
                                                                                                it,
                                                                                    )
                                                                        }
                                                                        ?: fragment.getString(R.string.pay_vip_expire_unknown)

                                                views.userName.text =
                                                            userName
                                                views.userVipDate.text =
                                                            expireInfo
                                                ImageLoader.load(
                                                            views.userAvatar,
                                                            basicInfo?.avatarUrl,
                                                            R.drawable.ic_avatar_default,
                                                            circle = true,
                                                )

                                                // For members the info card takes the place of the
                                                // member title and subtitle.
                                                views.container.isVisible = true
                                                views.memberTitle.isGone = true
                                                views.memberSubtitle.isGone = true
                                    }
                        }
            }
}
