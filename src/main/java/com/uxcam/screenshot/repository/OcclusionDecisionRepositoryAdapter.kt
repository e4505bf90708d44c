/*
 * Connects UXCamOcclusion objects to OcclusionDecisionRepository. Incoming occlusions are turned
 * into rules by OcclusionAdapter, tagged Source.API or Source.CONFIG. Queries wrap the screen name
 * in a ScreenId and read the resolved decision. Removals pass an occlusion type plus the first
 * listed screen. A null input ends each method early, with no effect for writes and null or false
 * for queries. ScreenId trims and lower-cases the name, so lookups ignore case and surrounding
 * whitespace.
 */
package com.uxcam.screenshot.repository

import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.occlusion.OcclusionAdapter
import com.uxcam.screenshot.occlusion.OcclusionDecisionRepository
import com.uxcam.screenshot.occlusion.ScreenId
import com.uxcam.screenshot.occlusion.Source

/**
 * Implements the [OcclusionRulesRepository] interface by delegating to
 * [OcclusionDecisionRepository].
 */
internal class OcclusionDecisionRepositoryAdapter(
    private val decisionRepository: OcclusionDecisionRepository
) : OcclusionRulesRepository {

    override fun applyFromApi(occlusion: UXCamOcclusion?) {
        occlusion ?: return
        val rules = OcclusionAdapter.toRules(occlusion, Source.API)
        decisionRepository.applyFromApi(rules)
    }

    override fun applyFromSdk(occlusion: UXCamOcclusion?) {
        occlusion ?: return
        // SDK-supplied occlusions are recorded as configuration rules, kept apart from API rules
        // so clearApi does not touch them.
        val rules = OcclusionAdapter.toRules(occlusion, Source.CONFIG)
        decisionRepository.applyFromConfig(rules)
    }

    override fun clearApi() {
        decisionRepository.clearApi()
    }

    override fun getFullScreenOcclusion(screen: String?): UXCamOcclusion? {
        if (screen == null) return null
        val decision = decisionRepository.resolve(ScreenId(screen))
        return OcclusionAdapter.fromDecisionFullScreenOnly(decision)
    }

    override fun getTextFieldOcclusion(screen: String?): UXCamOccludeAllTextFields? {
        if (screen == null) return null
        val decision = decisionRepository.resolve(ScreenId(screen))
        // Any view-level decision yields a default-built text-field occlusion, not one carrying
        // the decision's values.
        return if (decision.viewLevel != null) UXCamOccludeAllTextFields.Builder().build() else null
    }

    override fun hasFullScreenOcclusion(screen: String?): Boolean {
        if (screen == null) return false
        return decisionRepository.resolve(ScreenId(screen)).fullScreen != null
    }

    override fun removeFromApi(occlusion: UXCamOcclusion?) {
        occlusion ?: return
        // Occlusions whose type the adapter cannot determine are ignored.
        val type = OcclusionAdapter.getOcclusionType(occlusion) ?: return
        // Only the first screen is used; null or empty screens give a null ScreenId, which is
        // passed on as is.
        val screen = occlusion.screens?.firstOrNull()?.let { ScreenId(it) }
        decisionRepository.removeFromApi(type, screen)
    }

    override fun removeFromSdk(occlusion: UXCamOcclusion?) {
        occlusion ?: return
        val type = OcclusionAdapter.getOcclusionType(occlusion) ?: return
        val screen = occlusion.screens?.firstOrNull()?.let { ScreenId(it) }
        decisionRepository.removeFromConfig(type, screen)
    }
}
