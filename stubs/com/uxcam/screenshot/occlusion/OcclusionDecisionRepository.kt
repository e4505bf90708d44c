// Stand-in for UXCam's occlusion decision store (com.uxcam:screenshot is not served): keeps the
// rules given through the API and through the SDK configuration and decides, per screen, which
// full-screen rule and which text-field rule apply. API rules win over configuration rules.
package com.uxcam.screenshot.occlusion

import com.uxcam.screenshot.model.UXCamOcclusion

enum class OcclusionType { OVERLAY, BLUR, AI_TEXT, TEXT_FIELDS }

/** An empty [screens] list covers every screen; [excludeScreens] inverts the list. */
data class OcclusionRule(
    val type: OcclusionType,
    val screens: List<ScreenId>,
    val excludeScreens: Boolean,
    val source: Source,
    val occlusion: UXCamOcclusion,
) {
    fun appliesTo(screen: ScreenId): Boolean = screens.isEmpty() || (screen in screens) != excludeScreens

    val isFullScreen: Boolean get() = type != OcclusionType.TEXT_FIELDS
}

/** [fullScreen] is the overlay, blur or AI text rule for the screen; [viewLevel] its text-field rule. */
data class OcclusionDecision(
    val fullScreen: OcclusionRule?,
    val viewLevel: OcclusionRule?,
)

class OcclusionDecisionRepository {
    private val apiRules = mutableListOf<OcclusionRule>()
    private val configRules = mutableListOf<OcclusionRule>()

    /** A new rule replaces an earlier one of the same type for the same screens. */
    private fun MutableList<OcclusionRule>.merge(rules: List<OcclusionRule>) {
        for (rule in rules) {
            removeAll { it.type == rule.type && it.screens == rule.screens && it.excludeScreens == rule.excludeScreens }
            add(rule)
        }
    }

    private fun MutableList<OcclusionRule>.remove(type: OcclusionType, screen: ScreenId?) {
        removeAll { it.type == type && (screen == null || it.appliesTo(screen)) }
    }

    @Synchronized
    fun applyFromApi(rules: List<OcclusionRule>) = apiRules.merge(rules)

    @Synchronized
    fun applyFromConfig(rules: List<OcclusionRule>) = configRules.merge(rules)

    @Synchronized
    fun clearApi() = apiRules.clear()

    @Synchronized
    fun removeFromApi(type: OcclusionType, screen: ScreenId?) = apiRules.remove(type, screen)

    @Synchronized
    fun removeFromConfig(type: OcclusionType, screen: ScreenId?) = configRules.remove(type, screen)

    @Synchronized
    fun resolve(screen: ScreenId): OcclusionDecision {
        val applicable = (apiRules.asReversed() + configRules.asReversed()).filter { it.appliesTo(screen) }
        return OcclusionDecision(
            fullScreen = applicable.firstOrNull { it.isFullScreen },
            viewLevel = applicable.firstOrNull { !it.isFullScreen },
        )
    }

    fun shouldOccludeTextFields(screen: ScreenId): Boolean = resolve(screen).viewLevel != null
}
