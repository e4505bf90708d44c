/*
 * A LoginEvent that carries quick-logon info together with a list of phone configurations.
 */
package com.soldetra.feature.account.impl.ui.login

import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo

data class KakaoNeedBinding(val quickLogonInfo: QuickLogonInfo, val phoneConfigs: List<PhoneConfigs>) : LoginEvent
