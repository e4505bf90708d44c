/*
 * Handles two clicks on the profile setup screen: type 0 opens a wheel date picker seeded with the
 * current birthday, and any other type records analytics and submits the entered name. The
 * fragment's dialog field holds the open picker so that a new tap can dismiss it first. The
 * dismiss listener and the date callback both clear that field.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.view.View
import java.util.Locale
import com.soldetra.core.analytics.AnalyticsEvents
import com.soldetra.core.analytics.ext.trackInputName
import com.soldetra.core.analytics.ext.trackRegisterCompleted
import com.soldetra.core.analytics.ext.trackSelectedInterest
import com.soldetra.core.designsystem.WheelDatePickerDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ProfileConfigGuideClickListener(
    private val fragment: ProfileConfigGuideFragment,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // requireContext would throw if the fragment were detached, so the picker opens
                // only while the fragment is added.
                if (fragment.isAdded) {
                    fragment.dialog?.dismiss()
                    val dialog = WheelDatePickerDialog(
                        fragment.requireContext(),
                        fragment.viewModel.publicState.value?.birthday,
                    )
                    // The picker's month is zero-based, so year 5, month 0, day 9 becomes
                    // 0005-01-09; Locale.US keeps the digits ASCII whatever the device locale.
                    dialog.onDateSetListener = { year, month, day ->
                        val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                        fragment.dialog?.dismiss()
                        fragment.dialog = null
                        fragment.viewModel.handleIntent(SelectBirthday(birthday))
                    }
                    dialog.setOnDismissListener(BirthdayDialogDismissListener(fragment))
                    dialog.show()
                    fragment.dialog = dialog
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            else -> {
                val name = fragment.binding?.nameInput?.text?.toString().orEmpty()
                // The name input is tracked only when non-empty, but submission still proceeds
                // with an empty name.
                if (name.isNotEmpty()) {
                    fragment.analytics.trackInputName()
                }
                fragment.analytics.trackSelectedInterest(
                    fragment.viewModel.publicState.value?.selectedInterestTrackValue ?: "",
                )
                fragment.analytics.trackRegisterCompleted()
                fragment.analytics.track(AnalyticsEvents.appQualifiedRegister)
                fragment.viewModel.handleIntent(SubmitAll(name))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
