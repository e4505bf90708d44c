/*
 * Copies router extras into KakaoAccountBindPhoneActivity's autowired fields when that activity
 * calls the router's inject. The quick-logon info is read as a parcelable extra. The config list
 * is parsed from the "phone_configs" string extra through the router's SerializationService; if
 * that service is absent, an error is logged and the list is not assigned.
 */
package com.soldetra.feature.account.impl.ui.login

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.alibaba.android.arouter.facade.model.TypeWrapper

class `KakaoAccountBindPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // The service is looked up again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not this activity.
        val substitute = target as KakaoAccountBindPhoneActivity
        substitute.quickLogonInfo = substitute.intent.getParcelableExtra("quickLogonInfo")
        serializationService?.let {
            substitute.phoneConfigsList = it.parseObject<ArrayList<PhoneConfigs>>(
                substitute.intent.getStringExtra("phone_configs"),
                object : TypeWrapper<ArrayList<PhoneConfigs>>() {}.type
            )
        } ?: run {
            Log.e(
                "ARouter::",
                "You want automatic inject the field 'phoneConfigsList' in class 'KakaoAccountBindPhoneActivity' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
