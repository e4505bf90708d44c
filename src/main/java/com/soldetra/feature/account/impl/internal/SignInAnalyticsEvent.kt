/*
 * Holds the analytics fields for one sign-in event. Layer and stage start at AUTHORIZED and
 * REQUEST_AUTHORIZED, and setLayerAndStage moves them forward together.
 */
package com.soldetra.feature.account.impl.internal

import com.soldetra.core.analytics.ext.GoogleSignInLayer
import com.soldetra.core.analytics.ext.GoogleSignInStage
import com.soldetra.core.analytics.ext.GoogleSignInTrigger

/**
 * 埋点事件信息
 */
internal class SignInAnalyticsEvent(
    val contentId: String,
    trigger: GoogleSignInTrigger,
    val typeInfo: String
) {
    var layer: GoogleSignInLayer = GoogleSignInLayer.AUTHORIZED
    var stage: GoogleSignInStage = GoogleSignInStage.REQUEST_AUTHORIZED

    fun setLayerAndStage(layer: GoogleSignInLayer, stage: GoogleSignInStage) {
        this.layer = layer
        this.stage = stage
    }
}
