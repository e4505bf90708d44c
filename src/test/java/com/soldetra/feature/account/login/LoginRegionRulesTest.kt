package com.soldetra.feature.account.login

import android.view.View
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.AccountJobs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner

/** L1's region rule: the login screen's layout follows the country the server answers for the user's region. */
@RunWith(AppTestRunner::class)
class LoginRegionRulesTest : AccountJobs() {
    @Test
    fun aKoreanUserGetsKakaoFirstAndTheOtherWaysInTheSecondRow() {
        AppHelper.updateCommonParams { it.copy(region = "KR") }
        val b = loginScreen().binding
        // KR's methods KAKAO, PHONE, GOOGLE: Kakao button; phone round and "more ways" (for Google) in the KR row
        val shown = listOf(b.btnKakaoLogin, b.llKrSecondaryLogin, b.ivKrPhoneRound, b.llKrMoreWays, b.btnGoogleLogin, b.llSecondaryLogin, b.ivKrGoogleRound)
        assertEquals(listOf(true, true, true, true, false, false, false), shown.map { it.visibility == View.VISIBLE })
    }
}
