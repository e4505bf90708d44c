/*
 * Hosts the radio home screen by filling its two ids from the route, then placing a
 * RadioHomeFragment that receives them as arguments. The ids must be injected before they are
 * copied into the fragment's Bundle under the same key names.
 */
package com.soldetra.feature.radio.impl.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.feature.radio.impl.databinding.ActivityRadioHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import app.config.RouterConfig

/**
 * 电台首页：承载 RadioHomeFragment 的 Activity。
 */
@Route(path = "/radio/home")
@AndroidEntryPoint
class RadioHomeActivity : Hilt_RadioHomeActivity() {

    /**
     * Stays 0L when the route carries no "age_id" extra, because ARouter injection keeps the
     * field's existing value in that case.
     */
    @Autowired(name = "age_id")
    @JvmField
    var ageId: Long = 0L

    @Autowired(name = "type_id")
    @JvmField
    var typeId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so ageId and typeId are filled before this method reads
        // them.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        val layoutInflater = layoutInflater
        val binding = ActivityRadioHomeBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putLong("age_id", ageId)
                putLong("type_id", typeId)
            }
            supportFragmentManager.beginTransaction()
                .replace(
                    2131427812,
                    RadioHomeFragment().apply { arguments = args },
                )
                .commit()
        }
    }
}
