/*
 * Dispatches clicks on the phone login screen by the fixed mode of each instance: 0 submits the
 * phone, 1 closes the screen, 2 opens the region picker, and any other mode requests a
 * verification code. Every branch reports the click to Sensors auto-tracking just before it
 * returns.
 */
package com.soldetra.feature.account.impl.ui.login

import android.os.Bundle
import android.view.View
import com.soldetra.core.analytics.ext.trackPhoneSelectClick
import com.soldetra.core.analytics.ext.trackPhoneLoginStart
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.ui.fragment.PhoneRegionSelectFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.widget.effects.ToastHelper

class PhoneVerifyLoginClickListener(private val activity: PhoneVerifyLoginActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.submitPhone()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            1 -> {
                activity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            2 -> {
                // The region picker needs the phone configs; without them only a hint is shown
                val configs = activity.phoneConfigsList
                // A null or empty config list shows the unsupported-region toast and stops here,
                // so the picker never opens with nothing to choose.
                if (configs == null || configs.isEmpty()) {
                    ToastHelper.showMessageRes(activity, R.string.not_support_cur_region)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                activity.analyticsTracker.trackPhoneSelectClick()
                val currentRegionCode = activity.viewModel.currentCountryId.value
                val phoneRegionSelectFragment = PhoneRegionSelectFragment()
                // Both values travel as fragment arguments, so they are restored with the
                // fragment; a null current country id is stored as null.
                val bundle = Bundle()
                bundle.putString("current_country_id", currentRegionCode)
                bundle.putParcelableArrayList("phone_config_list", configs)
                phoneRegionSelectFragment.arguments = bundle
                phoneRegionSelectFragment.show(activity.supportFragmentManager, "Select Region")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            else -> {
                // Tracks the login start, then asks the view model to send the code; this path
                // checks no form state itself.
                activity.analyticsTracker.trackPhoneLoginStart()
                activity.viewModel.onSendCodeClicked()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
