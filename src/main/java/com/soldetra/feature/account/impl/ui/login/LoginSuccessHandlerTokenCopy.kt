package com.soldetra.feature.account.impl.ui.login

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.CommonParams

/**
 * Returns a copy of the params whose token is AccountHelper.token, read fresh on each call.
 */
internal object LoginSuccessHandlerTokenCopy : (CommonParams) -> CommonParams {
  override fun invoke(common: CommonParams): CommonParams {
    return common.copy(token = AccountHelper.token)
  }
}
