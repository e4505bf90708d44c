// Stand-in for UXCam's OcclusionRulesRepository interface (com.uxcam:screenshot is not served),
// implemented by the vendored OcclusionDecisionRepositoryAdapter.
package com.uxcam.screenshot.repository

import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion

interface OcclusionRulesRepository {
    fun applyFromApi(occlusion: UXCamOcclusion?)

    fun applyFromSdk(occlusion: UXCamOcclusion?)

    fun clearApi()

    fun getFullScreenOcclusion(screen: String?): UXCamOcclusion?

    fun getTextFieldOcclusion(screen: String?): UXCamOccludeAllTextFields?

    fun hasFullScreenOcclusion(screen: String?): Boolean

    fun removeFromApi(occlusion: UXCamOcclusion?)

    fun removeFromSdk(occlusion: UXCamOcclusion?)
}
