package com.soldetra.feature.home.impl.ui

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.feature.home.impl.databinding.FragmentHomeBinding

/** Page name of the home tab in click analytics. */
internal const val HOME_PAGE_NAME = "home"

/** The binding while the fragment has a view, else null (after onDestroyView). */
internal val HomeFragment.bindingOrNull: FragmentHomeBinding?
    get() = if (view != null) binding else null

/**
 * Records a button click of [pageName]: what was clicked ([field]), how ([method]) and any extra
 * parameters.
 */
internal fun recordBtnClick(
    tracker: AnalyticsTracker,
    pageName: String,
    method: String,
    field: String,
    ext: Map<String, Any?>?,
) {
    tracker.trackClick {
        page(pageName)
        action(field)
        type(method)
        ext?.forEach { (key, value) -> putParam(value, key) }
    }
}

/**
 * The dino was tapped after its greeting: it says its current line again (the bubble text, else
 * the greeting) so the user can listen and answer with the mic.
 */
internal fun HomeFragment.showVoiceFragment(source: String) {
    val text = binding.tvBubbleText.text?.toString()
    timber.log.Timber.d("home voice from $source")
    if (!text.isNullOrBlank()) voiceInteractor?.speak(text)
}
