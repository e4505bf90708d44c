/*
 * One click listener class serves several views on the profile edit screen, and the action code it
 * is built with picks its behavior. The actions open the birthday wheel picker, save the profile,
 * launch the country or language picker, close the screen, open the avatar source dialog, or set
 * the gender. It reads and writes state held by the activity (the open dialog, binding and
 * launchers) and by the activity's view model. Results from the launched screens come back through
 * the activity's launchers, not through this listener. Each click is reported to analytics after
 * its action runs.
 */
package com.soldetra.feature.me.impl.ui.edit

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.designsystem.WheelDatePickerDialog
import com.soldetra.feature.account.impl.ui.profile.PickCountryActivity
import com.soldetra.feature.account.impl.ui.profile.PickLanguageActivity
import com.soldetra.feature.me.impl.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

internal class ProfileEditClickListener(
    private val activity: ProfileEditActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Any dialog the activity already holds is dismissed first, so activity.dialog tracks
            // only the new picker. The dismiss listener clears that reference again when the
            // picker closes.
            0 -> {
                activity.dialog?.dismiss()
                val current = activity.getViewModel().profile.value.birthday
                val dialog = WheelDatePickerDialog(activity, current)
                dialog.onDateSetListener = activity.BirthdatePickedListener(activity)
                dialog.setOnDismissListener(ProfileEditDialogDismissListener(activity))
                dialog.show()
                activity.dialog = dialog
            }
            1 -> {
                val typedUserName = activity.binding.etUserName.text?.toString().orEmpty()
                val viewModel = activity.getViewModel()
                // While loadedProfile is null nothing is saved, so a click before the profile has
                // loaded does nothing.
                val loaded = viewModel.loadedProfile
                if (loaded != null) {
                    val latest = viewModel.mutableProfile.value
                    val normalizedUserName = typedUserName.trim()
                    // A name that trims to empty counts as unchanged, so the loaded name is sent
                    // instead of a blank one.
                    val userNameChanged = normalizedUserName.isNotEmpty() && normalizedUserName != loaded.userName
                    val genderChanged = latest.sex != loaded.sex
                    // Country and birthday count as changed only when the edited value is
                    // non-blank. Clearing either one keeps the loaded value.
                    val countryChanged = !latest.countryCode.isNullOrBlank() && latest.countryCode != loaded.countryCode
                    val birthdayChanged = !latest.birthday.isNullOrBlank() && latest.birthday != loaded.birthday
                    // For example, if the loaded name is "Ann", the typed name is " Ann " and
                    // nothing else differs, no flag is set and the else branch runs.
                    if (userNameChanged || genderChanged || countryChanged || birthdayChanged) {
                        viewModel.viewModelScope.launch {
                            // Gender always comes from the latest state. When it is unchanged it
                            // equals the loaded sex anyway.
                            viewModel.save(
                                currentName = if (userNameChanged) normalizedUserName else loaded.userName,
                                currentSex = latest.sex,
                                currentCountry = if (countryChanged) latest.countryCode else loaded.countryCode,
                                currentBirthday = if (birthdayChanged) latest.birthday else loaded.birthday,
                            )
                        }
                    } else {
                        // When nothing changed, save still runs, using the loaded values.
                        viewModel.viewModelScope.launch {
                            viewModel.save(loaded.userName, loaded.sex, loaded.countryCode, loaded.birthday)
                        }
                    }
                }
            }
            2 -> {
                val countryCode = activity.getViewModel().profile.value.countryCode
                val intent = Intent(activity, PickCountryActivity::class.java)
                // The initial-country extra is left out when no country is set yet.
                if (countryCode != null) {
                    intent.putExtra("initial_country_code", countryCode)
                }
                // If the launch throws, a toast is shown and the click does not crash.
                Result.runCatching { activity.pickerLauncher.launch(intent) }.getOrElse {
                    ToastUtils.showShort(activity.getString(R.string.app_unable_open_country_picker))
                }
            }
            3 -> {
                val intent = Intent(activity, PickLanguageActivity::class.java)
                // The language picker gets no initial value. Its result is handled by whatever
                // callback editLauncher was registered with.
                Result.runCatching { activity.editLauncher.launch(intent) }.getOrElse {
                    ToastUtils.showShort(activity.getString(R.string.app_unable_open_language_picker))
                }
            }
            4 -> activity.finish()
            5 -> {
                // The item order here sets the indexes that ProfileEditAvatarSourceListener
                // switches on.
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.app_change_head_icon))
                    .setItems(
                        arrayOf(
                            activity.getString(R.string.app_take_photo),
                            activity.getString(R.string.app_select_photo)
                        ),
                        ProfileEditAvatarSourceListener(activity)
                    )
                    .show()
            }
            // Action 6 sets gender 0. Every other unmatched action code sets gender 1, which the
            // state collector shows as the girl option.
            6 -> activity.getViewModel().updateGender(0)
            else -> activity.getViewModel().updateGender(1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
