package com.soldetra.feature.account.impl.ui.login

import app.google.auth.GoogleAccount

/**
 * UI snapshot; errorMessage, token and googleAccount are null when absent.
 */
internal data class LoginUiState(
  val isLoading: Boolean,
  val errorMessage: String?,
  val token: String?,
  val googleAccount: GoogleAccount?
)
