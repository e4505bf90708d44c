/*
 * Login result consumed by LoginSuccessHandler; a null userName or avatar keeps the value already
 * stored.
 */
package com.soldetra.feature.account.impl.ui.login

data class LoginSuccessParams(
    val token: String,
    val userId: String,
    val userName: String?,
    val avatar: String?,
    val userType: String,
    val isVip: Boolean,
    val weeklyGoal: Int,
    val isNewUser: Boolean,
    val loginType: String?,
    val needOnboarding: Boolean
)
