/*
 * Login result events. LoginSuccess wraps a possibly null LoginResponse and defines equality by
 * hand, while LoginSuccess2 carries a smart-login response as an AccountBindListener.
 */
package com.soldetra.feature.account.impl.ui.login

import account.login.LoginResponse
import account.login.SmartLoginResponse

class LoginSuccess(val result: LoginResponse?) : LoginEvent {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginSuccess) return false
    if (result != other.result) return false
    return true
  }

  override fun hashCode(): Int {
    // A null result hashes to 0, which keeps hashCode consistent with equals treating two null
    // results as equal.
    return result?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "Success(r=$result)"
  }
}

/**
 * Smart login succeeded; [response] is the data returned by the API.
 */
internal data class LoginSuccess2(
    val response: SmartLoginResponse,
) : AccountBindListener
