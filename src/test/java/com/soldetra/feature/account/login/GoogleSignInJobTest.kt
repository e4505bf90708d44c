/*
 * Runs Google sign-in from the login screen against the shared backend. The platform
 * CredentialManager is replaced by a shadow that only stores the request's callback. The test
 * answers that callback with a Google ID token credential, then expects onboarding to open with a
 * google login type. It also checks the Sensors events for the sign-in result diagnostics.
 */
package com.soldetra.feature.account.login

import android.content.Context
import android.credentials.Credential
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import android.util.Base64
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.account.AccountJobs
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.soldetra.everyday.AppTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/** L2: Google's answer to the credential request the app made → onGoogleSignInSuccess → POST user/googleLoginV2 → signed in; the result event names the entry screen. */
@RunWith(AppTestRunner::class)
@Config(shadows = [GoogleSignInJobTest.CredentialService::class])
class GoogleSignInJobTest : AccountJobs() {
    /** The device's credential service: keeps the callback of the request it is given, for the test to answer. */
    @Implements(android.credentials.CredentialManager::class, minSdk = 34)
    class CredentialService {
        /**
         * Takes the place of getCredential on API 34 and up. The stored lambda delivers the
         * response on the executor the caller passed in.
         */
        @Implementation
        protected fun getCredential(context: Context, request: GetCredentialRequest, cancel: CancellationSignal?, executor: Executor,
                                    callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>) {
            pending = { response -> executor.execute { callback.onResult(response) } }
        }

        companion object {
            /**
             * Static so the test can reach the callback the shadow saw. A newer request replaces
             * the older one.
             */
            var pending: ((GetCredentialResponse) -> Unit)? = null
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun analyticsHost() { System.setProperty("everyday.sensors.serverUrl", server.baseUrl() + "sa") }

        @AfterClass @JvmStatic
        fun noAnalyticsHost() { System.clearProperty("everyday.sensors.serverUrl") }
    }

    @Test
    fun googleSignInLogsIn() {
        val events = sensorsEvents()
        loginScreen().binding.ivGoogleLoginRound.performClick()
        waitUntil("credential request") { CredentialService.pending != null }
        // The ID token is built as three dot-separated parts. Its middle part is an unpadded,
        // URL-safe base64 JSON payload holding sub and name.
        val payload = Base64.encodeToString("""{"sub":"g-l2","name":"Gina"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val google = GoogleIdTokenCredential.Builder().setId("gina@example.com").setIdToken("e30.$payload.sig").build()
        CredentialService.pending!!(GetCredentialResponse(Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, google.data)))
        assertEquals("ProfileSettingActivity", screen(started()))
        assertEquals("google", AccountHelper.userInfo!!.loginType)
        // The result diagnostics name the entry screen
        waitUntil("the sign-in result event") {
            // optJSONObject and optString yield null or empty rather than throwing, so events
            // without these properties are simply skipped.
            events.any { it.optJSONObject("properties")?.optString("action") == "app_google_signin_diag_result" }
        }
        // single also fails if the result event was tracked more than once.
        val result = events.single { it.optJSONObject("properties")?.optString("action") == "app_google_signin_diag_result" }
        assertEquals("login_page", result.getJSONObject("properties").optString("type_info"))
    }
}
