/*
 * Dispatches home screen clicks by an action code fixed at construction. Code 0 opens the sidebar,
 * 1 and 2 open the recommend card, 3 expands the card, and 4 opens the pay page. Any other code
 * toggles voice playback of the bubble text. After the branch runs, every click is reported to
 * SensorsDataAutoTrackHelper.
 */
package com.soldetra.feature.home.impl.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.soldetra.core.analytics.ext.trackDinoTtsPlay
import com.soldetra.core.analytics.ext.trackHomeBuyVip
import com.soldetra.core.analytics.ext.trackHomeUserCenter
import com.soldetra.core.analytics.ext.trackRecommendCardClick
import com.soldetra.core.common.AccountHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import app.config.RouterConfig
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

class HomeClickListener(
    private val fragment: HomeFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.analyticsTracker.trackHomeUserCenter()
                // The sidebar event is emitted in a coroutine on the view lifecycle scope, which
                // is cancelled when the fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    EmitSidebarOpenEvent(fragment).invoke(this)
                }
            }

            1 -> {
                val context = fragment.context
                // With no context or no recommend card, nothing is tracked and no navigation
                // happens.
                if (context != null) {
                    fragment.recommendCard?.let { card ->
                        fragment.analyticsTracker.trackRecommendCardClick(
                            card.lessonId.toString(),
                            card.courseType
                        )
                        CardNavigator.navigateToCard(context as FragmentContextWrapper, card)
                    }
                }
            }

            2 -> {
                val context = fragment.context
                if (context != null) {
                    fragment.recommendCard?.let { card ->
                        fragment.analyticsTracker.trackRecommendCardClick(
                            card.lessonId.toString(),
                            card.courseType
                        )
                        CardNavigator.navigateToCard(context as FragmentContextWrapper, card)
                    }
                }
            }

            3 -> {
                fragment.setCardCollapsed(false)
            }

            4 -> {
                // The flag is true for either VIP tier, so a VIP Plus user without plain VIP still
                // reports true.
                fragment.analyticsTracker.trackHomeBuyVip(
                    AccountHelper.userInfo?.isVip == true || AccountHelper.userInfo?.isVipPlus == true
                )
                // requireContext throws if the fragment is not attached when the click arrives.
                RouterConfig.config.build("/pay/home")
                    .withString("entry", "home")
                    .navigation(fragment.requireContext())
            }

            else -> {
                // A null voiceInteractor makes this test false, so the else branch still tracks
                // the play and then skips playback through the safe calls.
                if (
                    fragment.voiceInteractor?.isPlaying == true
                ) {
                    fragment.voiceInteractor?.switchVoiceProviderSafe(fragment.activity)
                } else {
                    fragment.analyticsTracker.trackDinoTtsPlay()
                    val text = fragment.binding.tvBubbleText
                        .text
                        ?.toString()
                    // Empty or whitespace-only bubble text is tracked but not played.
                    if (!text.isNullOrBlank()) {
                        fragment.voiceInteractor?.playDinoDialogueLegacy(text)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
