/*
 * Hosts the pay home screen. ARouter fills the route extras, and those are copied into arguments
 * for a PayHomeFragment. On destruction the sticky PurchaseSuccessEvent is cleared from the event
 * bus.
 */
package com.soldetra.feature.pay.impl.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import com.soldetra.core.communication.event.SharedFlowEventBus
import com.soldetra.feature.pay.api.PayHomeEntry
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.databinding.ActivityPayHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import app.config.RouterConfig
import javax.inject.Inject

@AndroidEntryPoint
@Route(path = "/pay/home")
class PayHomeActivity : Hilt_PayHomeActivity() {

    /**
     * The route extra key is order_id, while the other fields use their own names as keys; any of
     * them may stay null.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String? = null

    @Autowired
    @JvmField
    var source: String? = null

    @Autowired
    @JvmField
    var entry: String? = null

    @Inject
    lateinit var eventBus: EventBus

    override val lightStatusBars: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the route extras are in the fields before the fragment arguments are
        // built.
        RouterConfig.config.inject(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityPayHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the FragmentManager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            val fragmentArgs = Bundle().apply {
                putString("order_id", orderId)
                putString("source", source)
                // A missing entry falls back to PayHomeEntry.DEFAULT's raw value.
                putString("entry", entry ?: PayHomeEntry.DEFAULT.rawValue)
            }
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.payHomeContainer,
                    PayHomeFragment().apply { arguments = fragmentArgs },
                )
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (eventBus as SharedFlowEventBus).removeSticky(PurchaseSuccessEvent::class.java)
    }
}
