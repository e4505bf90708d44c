/*
 * Fills an EventParams with the outcome of one Google sign-in stage. It writes the result, the
 * layer as subType and the stage as content, all under the Google registration type.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * Google Sign-In 每一步结果埋点
 * content 使用 stage，subType 使用 layer，errorReason/errorCode 仅在 result 为失败或取消时带。
 */
internal class GoogleSignInResultEvent(
    private val result: RegisterResult,
    private val contentId: String,
    private val layer: GoogleSignInLayer,
    private val stage: GoogleSignInStage,
    private val typeInfo: String?,
    private val errorReason: GoogleSignInErrorReason?,
    private val errorCode: Int?,
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.action = "app_google_signin_diag_result"
        p.type = RegisterType.GOOGLE.value
        p.result = result.value
        p.params["content_id"] = contentId
        p.subType = layer.value
        p.content = stage.value
        typeInfo?.let { p.typeInfo = it }
        // Error details are written only for FAIL or CANCEL, so a success never carries them even
        // if they are passed in. A null reason or code is skipped.
        if (result == RegisterResult.FAIL || result == RegisterResult.CANCEL) {
            errorReason?.let { p.errorReason = it.value }
            errorCode?.let { p.errorCode = it }
        }
    }
}
