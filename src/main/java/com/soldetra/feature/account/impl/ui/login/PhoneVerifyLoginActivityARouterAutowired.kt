package com.soldetra.feature.account.impl.ui.login

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.model.TypeWrapper

class `PhoneVerifyLoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * "phone_configs" arrives as a serialized string and needs a SerializationService to parse it.
     * Without one, the field stays unset and only an error is logged.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PhoneVerifyLoginActivity

        if (null != serializationService) {
            substitute.phoneConfigsList = serializationService!!.parseObject(substitute.intent.getStringExtra("phone_configs"), object : TypeWrapper<ArrayList<PhoneConfigs>>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'phoneConfigsList' in class 'PhoneVerifyLoginActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        // These extras are assigned even when absent, which leaves the fields null.
        substitute.initialPhone = substitute.intent.getStringExtra("initial_phone")
        substitute.countryCode = substitute.intent.getStringExtra("country_code")
    }
}
