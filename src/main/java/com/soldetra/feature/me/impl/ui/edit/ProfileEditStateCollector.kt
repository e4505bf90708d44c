/*
 * One collector class receives values from the edit view model's flows and applies them to the
 * activity, and its action code chooses how to read each value. Action 0 renders an EditUiState
 * into the form, 1 shows or hides a single reused loading dialog, and any other code handles
 * one-off events that either finish the screen with RESULT_OK or show a toast. Values are cast
 * without checks, so each instance must collect a flow of the matching type.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.designsystem.LoadingDialog
import com.soldetra.feature.me.impl.R
import blur.ImageLoader
import util.ApplicationHelper
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEditStateCollector(
    private val activity: ProfileEditActivity,
    private val action: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (action) {
            0 -> {
                val state = value as EditUiState
                with(activity.binding) {
                    // The name field is overwritten only when it is unfocused and its text
                    // differs. This keeps state updates from replacing text while the user types.
                    // After a write, the cursor moves to the end.
                    if (!etUserName.isFocused && etUserName.text.toString() != state.userName) {
                        etUserName.setText(state.userName)
                        etUserName.setSelection(etUserName.text?.length ?: 0)
                    }
                    // A null avatar URL leaves the current image in place.
                    state.avatarUrl?.let {
                        ImageLoader.load(ivAvatar, it, R.drawable.ic_mine_default_avatar, true)
                    }
                    // Sex 0 is shown as boy and 1 as girl. Any other value leaves both options
                    // unchecked.
                    val isBoy = state.sex == 0
                    val isGirl = state.sex == 1
                    boyOption.isSelected = isBoy
                    girlOption.isSelected = isGirl
                    ivBoyChecked.visibility = if (isBoy) View.VISIBLE else View.GONE
                    ivGirlChecked.visibility = if (isGirl) View.VISIBLE else View.GONE
                    // The code is trimmed and uppercased, so " fr" becomes "FR". A null or blank
                    // code takes the else branch.
                    val countryCode = state.countryCode?.trim()?.uppercase(Locale.ROOT).orEmpty()
                    if (countryCode.isNotEmpty()) {
                        // The platform's country name in the app's locale is used first. If that
                        // is blank, the name stored in the state is used, and otherwise an empty
                        // string.
                        val displayCountry = Locale("", countryCode)
                            .getDisplayCountry(LocalizationManager.getApplicationLocale())
                            .takeIf { it.isNotBlank() }
                            ?: state.countryName?.takeIf { it.isNotBlank() }
                            .orEmpty()
                        tvCountryName.text = displayCountry
                        // The flag is looked up with the lowercase code. If the lookup throws or
                        // returns null, the previous flag image is kept.
                        runCatching {
                            ApplicationHelper.getCountryFlag(
                                activity,
                                countryCode.lowercase(Locale.ROOT)
                            )
                        }.getOrNull()?.let { flag ->
                            ivCountryFlag.scaleType = ImageView.ScaleType.CENTER_CROP
                            ivCountryFlag.setImageDrawable(flag)
                        }
                    } else {
                        tvCountryName.text = ""
                    }
                    tvBirthday.text = state.birthday.orEmpty()
                    // The language label is bound again on every state emission.
                    activity.bindLanguageText()
                }
            }
            1 -> {
                if (value as Boolean) {
                    // One loader is reused across true values. A false value dismisses it and
                    // drops the reference, so the next true value creates a new loader.
                    var loader = activity.loader
                    if (loader == null) {
                        loader = LoadingDialog(activity, false, false, 0.4f)
                        activity.loader = loader
                    }
                    loader.show()
                } else {
                    activity.loader?.dismiss()
                    activity.loader = null
                }
            }
            else -> {
                // The event is ProfileEditFinished or ShowToast. Finishing sets RESULT_OK before
                // closing the screen.
                when (val event = value as ProfileEditExtrasHolder) {
                    is ProfileEditFinished -> {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    is ShowToast -> ToastUtils.showShort(event.message)
                }
            }
        }
    }
}
