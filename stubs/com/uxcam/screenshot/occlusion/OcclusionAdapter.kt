// Stand-in for UXCam's occlusion adapter (com.uxcam:screenshot is not served): turns the public
// rule objects into the decision store's rules and back.
package com.uxcam.screenshot.occlusion

import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay

object OcclusionAdapter {
    fun getOcclusionType(occlusion: UXCamOcclusion): OcclusionType? = when (occlusion) {
        is UXCamOverlay -> OcclusionType.OVERLAY
        is UXCamBlur -> OcclusionType.BLUR
        is UXCamAITextOcclusion -> OcclusionType.AI_TEXT
        is UXCamOccludeAllTextFields -> OcclusionType.TEXT_FIELDS
        else -> null
    }

    fun toRules(occlusion: UXCamOcclusion, source: Source): List<OcclusionRule> {
        val type = getOcclusionType(occlusion) ?: return emptyList()
        val screens = occlusion.screens.orEmpty().map { ScreenId(it) }
        return listOf(OcclusionRule(type, screens, occlusion.excludeMentionedScreens, source, occlusion))
    }

    fun fromDecisionFullScreenOnly(decision: OcclusionDecision): UXCamOcclusion? = decision.fullScreen?.occlusion
}
