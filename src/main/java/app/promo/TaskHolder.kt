/*
 * Holds a type tag, an untyped payload and an integer whose meaning depends on the constructor: a
 * Lottie view with its max frame, a capped assignment list, an item array, or a billing object
 * with an operation code. Each method casts data to the type it expects, so it works only on
 * holders built for it, and dispatch branches on type.
 */
package app.promo

import android.os.Parcel
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.A_2
import com.android.billingclient.api.C_2
import com.android.billingclient.api.F_2
import com.google.android.gms.internal.play_billing.p_2
import com.google.android.gms.internal.play_billing.q1_2
import app.util.holder.HelperHolder
import app.items.ItemEntry
import java.util.ArrayList
import java.util.Collections

/**
 * 按 type 区分用途的持有类：Lottie 分段播放、有上限的列表、计费服务调度等。
 */
class TaskHolder {
    val type: Int

    var data: Any? = null

    var count: Int = 0

    constructor(animatorPlayType: com.android.billingclient.api.e, dayOfWeekIso: Int, updateType: Int) {
        this.type = updateType
        this.data = animatorPlayType
        this.count = dayOfWeekIso
    }

    constructor(lottieView: LottieAnimationView, lottieFileName: String) {
        this.type = 0
        this.data = lottieView
        lottieView.setAnimation(lottieFileName)
        // Captures the last frame so LottieEndListener can restore the full range after a segment
        // plays.
        this.count = lottieView.maxFrame.toInt()
    }

    constructor(type: Int) {
        this.type = type
    }

    constructor() {
        // Type 7 is a list capped at 128 entries, a cap enforced by setAssignments.
        this.type = 7
        this.data = ArrayList<Any>()
        this.count = 128
    }

    constructor(first: Int, messageFrames: Array<ItemEntry>) {
        this.type = 6
        this.data = messageFrames
        this.count = first
    }

    /**
     * Appends to a growable array in data, allocating 16 slots on first use and growing by a
     * quarter when full; for example, 16 slots become 20.
     */
    fun add(item: Any?) {
        val i = count
        @Suppress("UNCHECKED_CAST")
        var data = this.data as Array<Any?>?
        if (data == null) {
            data = arrayOfNulls(16)
            this.data = data
        } else if (i == data.size) {
            val newData = arrayOfNulls<Any>(i + (i shr 2))
            System.arraycopy(data, 0, newData, 0, i)
            this.data = newData
            data = newData
        }
        data[i] = item
        count = i + 1
    }

    @Synchronized
    fun getAssignments(): List<Any> {
        @Suppress("UNCHECKED_CAST")
        val arrayList = this.data as ArrayList<Any>
        // Returns a snapshot copy, so later setAssignments calls don't change the returned list.
        return Collections.unmodifiableList(ArrayList(arrayList))
    }

    fun playRange(startFrame: Int, endFrame: Int, callback: AnimationEndListener?) {
        // An empty or reversed range plays nothing and reports completion at once, so callback
        // must then be non-null.
        if (startFrame < endFrame) {
            val view = data as LottieAnimationView
            view.visibility = View.VISIBLE
            view.setMinAndMaxFrame(startFrame, endFrame)
            view.removeAllAnimatorListeners()
            view.addAnimatorListener(LottieEndListener(this, callback))
            view.playAnimation()
        } else {
            callback!!.onAnimationEnd()
        }
    }

    @Synchronized
    fun setAssignments(list: List<Any>): Boolean {
        @Suppress("UNCHECKED_CAST")
        val data = data as ArrayList<Any>
        data.clear()
        val size = list.size
        val maxEntrySize = count
        // Over the cap only the first count entries are kept; for example, 200 entries with a cap
        // of 128 keep indices 0 to 127.
        if (size > maxEntrySize) {
            Log.w("FirebaseCrashlytics", "Ignored 0 entries when adding rollout assignments. Maximum allowable: " + maxEntrySize, null)
            val list2 = list.subList(0, maxEntrySize)
            return data.addAll(list2)
        }
        return data.addAll(list)
    }

    fun dispatch(callback: q1_2?): String {
        // Type 2 defers to the data object with count; other types make a one-way binder call and
        // report failures through the callback.
        when (type) {
            2 -> {
                (data as com.android.billingclient.api.e).v(HelperHolder(data as com.android.billingclient.api.e, callback), count)
                return "reconnectIfNeeded"
            }
            else -> {
                val client = data as C_2
                val i = count
                try {
                    val service: com.google.android.gms.internal.play_billing.g = client.G ?: throw NullPointerException()
                    val packageName: String = client.E.getPackageName()
                    // count selects the operation name sent to the service, and values outside 2
                    // to 6 fall back to the product-details query.
                    val s: String = when (i) {
                        2 -> "LAUNCH_BILLING_FLOW"
                        3 -> "ACKNOWLEDGE_PURCHASE"
                        4 -> "CONSUME_ASYNC"
                        5 -> "IS_FEATURE_SUPPORTED"
                        6 -> "START_CONNECTION"
                        else -> "QUERY_PRODUCT_DETAILS_ASYNC"
                    }
                    val binder = A_2(callback)
                    val proxy = service as com.google.android.gms.internal.play_billing.e
                    val parcel: Parcel = proxy.M()
                    parcel.writeString(packageName)
                    parcel.writeString(s)
                    parcel.writeStrongBinder(binder)
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed, and the
                        // finally block recycles the parcel even if transact throws.
                        proxy.d_2.transact(1, parcel, null, 1)
                    } finally {
                        parcel.recycle()
                    }
                } catch (e: Exception) {
                    // Any failure, including a missing service, is reported to the client, logged,
                    // and passed to the callback with 0.
                    client.J(28, F_2.r, "BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION")
                    p_2.j("BillingClientTesting", "An error occurred while retrieving billing override.", e)
                    callback!!.a(0)
                }
                return "billingOverrideService.getBillingOverride"
            }
        }
    }
}
