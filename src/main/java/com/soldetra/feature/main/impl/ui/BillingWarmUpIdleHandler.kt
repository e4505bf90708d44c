/*
 * Runs the billing warm-up once, when the main thread's message queue goes idle. Returning false
 * removes the handler after its first call.
 */
package com.soldetra.feature.main.impl.ui

import android.os.MessageQueue
import com.soldetra.feature.pay.impl.service.BillingWarmUpTriggerImpl

// region 内部IdleHandler（主线程空闲时一次性消费）
class BillingWarmUpIdleHandler(
    val activity: MainActivity,
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        (activity.billingWarmUp as BillingWarmUpTriggerImpl).triggerWarmUp()
        return false
    }
}
