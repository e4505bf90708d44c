/*
 * Immutable login screen state; its defaults (not loading, with no error, token or account) form
 * the starting state.
 */
package com.soldetra.feature.account.impl.ui.login

import app.google.auth.GoogleAccount

data class LoginUiState(
  val isLoading: Boolean = false,
  val errorMessage: String? = null,
  val token: String? = null,
  val googleAccount: GoogleAccount? = null
)
