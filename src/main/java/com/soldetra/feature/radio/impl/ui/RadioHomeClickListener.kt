/*
 * Handles radio home clicks, choosing the behaviour from the action code given at construction
 * rather than from the clicked view. Codes 0 and 1 open a dropdown built from the current type or
 * age list. Code 2 retries loading, 3 dismisses the subtitle bubble, and 4 pauses playback and
 * opens the pay page. Any other code closes the time-up overlay. Every branch reaches straight
 * into the fragment's view model, binding and fields, so a click needs the fragment's view to be
 * bound. Each path ends by reporting the click to the auto-track helper.
 */
package com.soldetra.feature.radio.impl.ui

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.ext.trackRadioBlankClick
import com.soldetra.core.common.AppHelper
import com.soldetra.core.media.service.AudioPlaybackService
import com.soldetra.feature.pay.api.PayHomeEntry
import com.soldetra.feature.radio.impl.ui.adapter.RadioDropdownPopupAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import app.ui.clicks.PopupItem
import app.config.RouterConfig

class RadioHomeClickListener(
    private val fragment: RadioHomeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Snapshot of the state at click time; the popup items and the selection callback
                // both get this same value.
                val value = fragment.viewModel.uiStateFlow.value
                val typeItems = value.typeList.map { PopupItem(it.id, it.name, it.isSelected) }
                val adapter = RadioDropdownPopupAdapter(onItemClick = TypePopupItemSelected(this.fragment, value))
                // Stored on the fragment, replacing any adapter left from an earlier open.
                fragment.typeMenuAdapter = adapter
                adapter.submitList(typeItems)
                this.fragment.showDropdownPopup(anchor = fragment.binding.header.typeMenu, adapter = adapter)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                val value = fragment.viewModel.uiStateFlow.value
                val ageItems = value.ageList.map { PopupItem(it.id, it.name, it.isSelected) }
                val adapter = RadioDropdownPopupAdapter(onItemClick = AgePopupItemSelected(this.fragment, value))
                fragment.ageMenuAdapter = adapter
                adapter.submitList(ageItems)
                this.fragment.showDropdownPopup(anchor = fragment.binding.header.ageMenu, adapter = adapter)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                // The result of showNetworkError decides the path: true skips the retry and only
                // tracks the click. Action 4 passes false here instead of true.
                if (fragment.showNetworkError(true)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    // The retry is dispatched in a coroutine launched on the view model's scope,
                    // while loadFilterList is called directly right after it.
                    fragment.viewModel.viewModelScope.launch {
                        fragment.viewModel.dispatch(RadioHomeAction.OnRetry)
                    }
                    fragment.viewModel.loadFilterList()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            3 -> {
                fragment.viewModel.analyticsTracker.trackRadioBlankClick()
                fragment.binding.bubbleSubtitleTip.visibility = View.GONE
                // Throws if the application reference was never set, so this path needs AppHelper
                // initialised first.
                val context: Context = AppHelper.application
                    ?: throw IllegalArgumentException("AppHelper.application is null \u2014 ensure AppHelper.init() is called before using AppPrefs")
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("radio_subtitle_bubble", Context.MODE_PRIVATE)
                // apply() writes asynchronously; the same file and key are written by the fallback
                // branch, so both paths record the same dismissal.
                sharedPreferences.edit().putBoolean("bubble_dismissed", true).apply()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                if (fragment.showNetworkError(false)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        // Set only when an activity exists, before the pay page is opened.
                        fragment.resumePending = true
                        // 暂停播放并移除媒体会话
                        val service = AudioPlaybackService.instance
                        // Each step is skipped on null: a missing service, a missing session or a
                        // session that is not added leaves the navigation below unaffected.
                        if (service != null) {
                            val session = service.mediaSession
                            if (session != null) {
                                session.player.pause()
                                if (service.isSessionAdded(session)) {
                                    service.removeSession(session)
                                }
                            }
                        }
                        RouterConfig.config.build("/pay/home")
                            .withString("entry", PayHomeEntry.FM.rawValue)
                            .withString("source", "fm_countdown")
                            .navigation(activity)
                    }
                    // Tracked even when the fragment has no activity and nothing was opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            else -> {
                fragment.viewModel.analyticsTracker.trackRadioBlankClick()
                fragment.binding.radioTimeUp.visibility = View.GONE
                // The bubble is only dismissed and persisted if it was showing, so an already
                // hidden bubble causes no preference write.
                if (fragment.binding.bubbleSubtitleTip.visibility == View.VISIBLE) {
                    fragment.binding.bubbleSubtitleTip.visibility = View.GONE
                    val context: Context = AppHelper.application
                        ?: throw IllegalArgumentException("AppHelper.application is null \u2014 ensure AppHelper.init() is called before using AppPrefs")
                    val sharedPreferences: SharedPreferences = context.getSharedPreferences("radio_subtitle_bubble", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putBoolean("bubble_dismissed", true).apply()
                }
                fragment.binding.homePager.visibility = View.VISIBLE
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
