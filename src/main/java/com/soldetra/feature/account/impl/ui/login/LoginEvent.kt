package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.analytics.ext.RegisterResult

/**
 * One-off events of the login screen, sent by LoginViewModel and the activity's click handlers and
 * turned into UI reactions by LoginAccountActivity / LoginEventCollector.
 */
sealed interface LoginEvent

/** Facebook button tapped: the activity starts the Facebook SDK's read-permission login. */
object FacebookLoginRequested : LoginEvent

/** Google button tapped: the activity starts GoogleSignInCollector. */
object LoginStarted : LoginEvent

/** Kakao button tapped: the activity starts KakaoSignInCollector. */
object StartKakaoLogin : LoginEvent

/** The user backed out of a provider's sign-in. */
object LoginCancelled : LoginEvent

/** The login flow ended with [result]; the activity records it and closes. */
data class LoginCompleted(val result: RegisterResult?) : LoginEvent
