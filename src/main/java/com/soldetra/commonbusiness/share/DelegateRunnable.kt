/*
 * Runs one of three deferred jobs, picked by `type`, casting its six untyped slots back to what
 * that job needs. Type 0 is posted from ShareCardFlowDelegate.show on a dialog click and passes
 * the clicked view to triggerShareFlow at most once per BooleanRef. Type 1 fills an
 * AtomicReference while holding that reference's monitor, then notifies it. Any other type builds
 * a list of Bundles and gives it to the callback through the zzlp owner's zzq() in a finally
 * block.
 */
package com.soldetra.commonbusiness.share

import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.os.Bundle
import com.google.android.gms.internal.measurement.zzdl
import com.google.android.gms.measurement.internal.zzlp
import com.google.android.gms.measurement.internal.zzp
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Each property's meaning depends on `type`, and run() casts the properties back. An object of the
 * wrong kind in a slot fails with ClassCastException when the runnable runs, not when it is built.
 * An AtomicReference is Serializable, so it fits the payload parameter of the second constructor
 * for type 1.
 */
class DelegateRunnable(
    val type: Int,
    val payload: Any?,
    val arg: Any?,
    val data: Any?,
    val extra: Any?,
    val owner: Any?
) : Runnable {
    /**
     * type=0 payload=hostView, data=calledRef, extra=delegate, owner=transform, arg=targetView
     */
    constructor(
        payload: View,
        data: Ref.BooleanRef,
        extra: ShareCardFlowDelegate,
        owner: ((View) -> View?)?,
        viewportView: View
    ) : this(
        0,
        payload,
        viewportView,
        data,
        extra,
        owner
    )

    /**
     * owner=zzlp instance, payload=result reference (type 1) or name (other types),
     * arg/data/extra=request arguments; delegateType selects the branch
     */
    constructor(
        owner: zzlp,
        payload: Serializable,
        arg: String,
        data: Any?,
        extra: Any?,
        delegateType: Int
    ) : this(
        delegateType,
        payload,
        arg,
        data,
        extra,
        owner
    )

    override fun run() {
        when (type) {
            0 -> {
                val called = data as Ref.BooleanRef
                // Every click runnable of one dialog shares this BooleanRef. A second click, or a
                // runnable already queued before the first one ran, returns here, so the share
                // flow starts only once.
                if (called.element) return
                called.element = true
                val originalView = arg as View
                // When the transform is null or returns null, the clicked view itself is captured.
                val transform = owner as ((View) -> View?)?
                val targetView = transform?.invoke(originalView) ?: originalView
                (extra as ShareCardFlowDelegate).triggerShareFlow(targetView)
            }

            1 -> {
                val output = payload as AtomicReference<Any?>
                // The set and the notify both happen under the reference's own monitor, which is
                // the lock a thread must hold to wait() on it.
                synchronized(output) {
                    // The finally block notifies even after a caught RemoteException, so a waiter
                    // wakes up with an empty list. Any other exception still propagates after the
                    // notify.
                    try {
                        val record = owner as zzlp

                        // A non-null result is stored only on this path. The fallback paths store
                        // an empty list instead of leaving null. The service handle is private to
                        // zzlp: zzal() says whether it is connected, and zzm() is the public read
                        // of the same conditional properties.
                        if (record.zzal()) {
                            output.set(record.zzm().zza(arg as String, data as String))
                        } else {
                            record.zzj().zzg().zza(
                                "(legacy) Failed to get conditional properties; not connected to service",
                                null,
                                arg as String,
                                data as String
                            )
                            output.set(emptyList<Any?>())
                        }
                    } catch (e: RemoteException) {
                        val record = owner as zzlp
                        record.zzj().zzg().zza(
                            "(legacy) Failed to get conditional properties; remote exception",
                            null,
                            arg as String,
                            e
                        )
                        output.set(emptyList<Any?>())
                    } finally {
                        (output as java.lang.Object).notify()
                    }
                }
            }

            else -> {
                val delegate = data as zzp
                val receivers = arg as String
                val removedStickyBroadcasts = payload as String
                val callback = extra as zzdl
                val receiver = owner as zzlp
                // This starts as an empty list, so both failure branches below hand the callback
                // an empty result.
                var result = ArrayList<Bundle>()

                try {
                    // As in type 1, the service handle is private; zzm() reads the same properties.
                    if (receiver.zzal()) {
                        result = receiver.zzm().zza(removedStickyBroadcasts, receivers)
                    } else {
                        receiver.zzj().zzg().zza(
                            "Failed to get conditional properties; not connected to service",
                            removedStickyBroadcasts,
                            receivers
                        )
                    }
                } catch (e: RemoteException) {
                    receiver.zzj().zzg().zza(
                        "Failed to get conditional properties; remote exception",
                        removedStickyBroadcasts,
                        receivers,
                        e
                    )
                } finally {
                    // This runs in finally, so the callback is also reached after the
                    // not-connected log or a RemoteException.
                    receiver.zzq().zza(callback, result)
                }
            }
        }
    }
}
