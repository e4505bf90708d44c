/*
 * Handles taps on sidebar rows, choosing the behavior from the action code given at construction.
 * Code 0 asks to confirm logout, 1 asks to confirm account deletion and 2 opens profile editing.
 * Codes 3 and 4 launch the language and country pickers through the fragment's two activity-result
 * launchers, 5 opens a feedback form in the web container, and any other value opens the invite
 * page. Branches that call requireContext throw when the fragment has no context, while the two
 * dialog branches do nothing in that case.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.analytics.ext.trackProfileDelete
import com.soldetra.core.analytics.ext.trackProfileEdit
import com.soldetra.core.analytics.ext.trackProfileFeedback
import com.soldetra.core.analytics.ext.trackProfileLogout
import com.soldetra.core.analytics.ext.trackProfileShare
import com.soldetra.core.designsystem.DialogBuilder
import com.soldetra.feature.account.impl.ui.profile.PickCountryActivity
import com.soldetra.feature.account.impl.ui.profile.PickLanguageActivity
import com.soldetra.feature.me.impl.R
import app.config.RouterConfig
import timber.log.Timber

class SidebarItemClickListener(
    private val fragment: MeSidebarFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Tracking runs before the context check, so the event is recorded even when no
                // dialog can be shown.
                fragment.analyticsTracker.trackProfileLogout()
                fragment.context?.let { ctx ->
                    // Close any logout dialog that is still showing
                    fragment.dialogHolder?.let { holder ->
                        (holder.d as Dialog?)?.dismiss()
                        holder.d = null
                    }
                    val builder = DialogBuilder(ctx)
                    builder.title = fragment.getString(R.string.me_profile_logout)
                    builder.content = fragment.getString(R.string.me_profile_logout_confirm)
                    builder.confirmText = fragment.getString(R.string.me_ok)
                    builder.confirmListener = LogoutConfirmListener(fragment)
                    builder.negativeText = fragment.getString(R.string.me_calm_cancel)
                    builder.cancelable = true
                    // Storing the built result lets the next logout tap dismiss it before showing
                    // another; the delete branch keeps no reference to its dialog.
                    fragment.dialogHolder = builder.build()
                }
            }
            1 -> {
                fragment.analyticsTracker.trackProfileDelete()
                fragment.context?.let { ctx ->
                    val builder = DialogBuilder(ctx)
                    builder.title = fragment.getString(R.string.me_profile_account_delete_title)
                    builder.content = fragment.getString(R.string.me_profile_account_delete_desc)
                    builder.confirmText = fragment.getString(R.string.me_ok)
                    builder.confirmListener = DeleteAccountConfirmListener(fragment)
                    builder.negativeText = fragment.getString(R.string.me_calm_cancel)
                    builder.cancelable = true
                    builder.build()
                }
            }
            2 -> {
                fragment.analyticsTracker.trackProfileEdit()
                RouterConfig.config.build("/me/profile_edit").navigation(fragment.requireContext())
            }
            3 -> {
                val intent = Intent(fragment.requireContext(), PickLanguageActivity::class.java)
                // A failed launch is caught and shown as a toast instead of escaping the click
                // handler.
                runCatching { fragment.startLauncher.launch(intent) }
                    .onFailure {
                        ToastUtils.showShort(fragment.getString(R.string.me_profile_open_error))
                    }
            }
            4 -> {
                // Reads the current snapshot so the picker can open on the profile's existing
                // country; with no code, the extra is left out.
                val currentState = fragment.profileViewModel.uiState.value
                val currentCountryCode = currentState.countryCode
                val intent = Intent(fragment.requireContext(), PickCountryActivity::class.java)
                if (currentCountryCode != null) {
                    intent.putExtra("initial_country_code", currentCountryCode)
                }
                runCatching { fragment.resultLauncher.launch(intent) }
                    .onFailure { e ->
                        Timber.e(e, "无法打开国家选择器")
                        ToastUtils.showShort(fragment.getString(R.string.me_profile_error_country_picker_open))
                    }
            }
            5 -> {
                fragment.analyticsTracker.trackProfileFeedback()
                // The form address and the localized page title reach the web container as string
                // extras.
                RouterConfig.config.build("/h5/container")
                    .withString("url", "https://docs.google.com/forms/d/e/1FAIpQLSe3ZRiwi5Q7kSuoWW7F9aMo4AiNOg_02Hzq_6Azs4nAaOVUwg/viewform")
                    .withString("title", fragment.getString(R.string.me_profile_feedback))
                    .navigation(fragment.requireContext())
            }
            else -> {
                // Any action value outside 0 to 5, including a negative one, ends here.
                fragment.analyticsTracker.trackProfileShare()
                RouterConfig.config.build("/me/invite").navigation(fragment.requireContext())
            }
        }
    }
}
