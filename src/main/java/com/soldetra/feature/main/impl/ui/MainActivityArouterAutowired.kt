package com.soldetra.feature.main.impl.ui

import com.alibaba.android.arouter.facade.template.ISyringe
import com.soldetra.feature.pay.api.FreeTrialProductsArgs

/**
 * Injects MainActivity's route extras (defaultTab, levelSn, free_trial_products_args) into its @Autowired fields, as
 * ARouter's generated syringe does; a missing extra keeps the field's current value.
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as MainActivity
        val intent = substitute.intent
        substitute.defaultTab = intent.getStringExtra("defaultTab") ?: substitute.defaultTab
        substitute.levelSn = intent.getStringExtra("levelSn") ?: substitute.levelSn
        substitute.freeTrialArgs = intent.getParcelableExtra<FreeTrialProductsArgs>("free_trial_products_args") ?: substitute.freeTrialArgs
    }
}
