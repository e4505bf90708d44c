package core.dispatch

import adapter.DisposableHandleAdapter
import analytics.AnalyticsLoggerImpl
import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import api.ApiService
import app.telemetry.BinderClientProxy
import app.callback.BundleCallback
import app.network.RetrofitProvider
import app.telemetry.TelemetryServiceClient
import app.telemetry.TelemetryServiceProxy
import click.SingleClickListener
import com.facebook.login.r_2
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.G_2
import com.fasterxml.jackson.databind.introspect.H_2
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.auth_api.k_2
import com.google.android.gms.internal.auth_api.p_2
import com.google.common.collect.N1_2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import functions.ErrorHandler
import functions.Validator
import listener.EventListener
import measurement.EventCallback
import measurement.MeasurementLogger
import measurement.ResponseCallback
import remote.RemoteTask
import spinner.SpinnerStyle
import stream.LayoutPostRunnable
import stream.Stream
import tasks.CancelListener
import tasks.CompletionSource
import tasks.FailureListener
import tasks.SuccessListener
import java.io.BufferedInputStream
import java.io.IOException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CountDownLatch
import okhttp3.ResponseBody
import retrofit2.h_2
import retrofit2.j_2
import retrofit2.u_2
import rx.internal.operators.g
import rx.internal.operators.q_2
import rx.internal.operators.t_2
import rx.schedulers.Schedulers
import tv.danmaku.ijk.media.player.misc.IMediaDataSource
import upload.UploadConfig
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import com.soldetra.everyday.SingletonComponent
import modules.Dependencies
import cyvonex.app.uploadhelper.common.IscpSchedulerEnum

/**
 * Each method casts target to the one type it needs. An instance may only be driven through the
 * interfaces that match how it was constructed, and any other call throws.
 */
class Dispatcher : EventListener, RemoteTask, Validator, SingleClickListener, r_2, G_2, N1_2, EventCallback,
    ResponseCallback, SuccessListener, FailureListener, CancelListener, IMediaDataSource, retrofit2.f, j_2,
    BundleCallback, ComponentSupplier {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind is fixed at 11, and target is the ApiService created through the provider's Retrofit.
     */
    constructor(retrofitProvider: RetrofitProvider) {
        kind = 11
        val service: ApiService = RetrofitProvider.retrofit(retrofitProvider).create(ApiService::class.java)
        target = service
    }

    /**
     * Kind 16 gets a latch of count 1, released by whichever of onSuccess, onFailure or onCanceled
     * comes first. Every other kind gets an empty HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> target = CountDownLatch(1)
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Kind 10: the application's component supplier; target is the application whose singleton graph it builds.
     */
    override fun get(): Any = when (kind) {
        10 -> SingletonComponent(ApplicationContextModule(target as android.app.Application), Dependencies())
        else -> throw UnsupportedOperationException("Dispatcher kind $kind supplies no component")
    }

    override fun f(call: u_2): Any {
        val future = h_2(call)
        call.c(DisposableHandleAdapter(future, 21))
        return future
    }

    override fun c(): Type? {
        return target as Type?
    }

    /**
     * A null converter result becomes an empty Optional rather than null. A null target throws on
     * !!.
     */
    override fun convert(value: Any): Any {
        val body = value as ResponseBody
        return Optional.ofNullable((target as j_2?)!!.convert(body))
    }

    /**
     * Only the kind-16 instance holds a CountDownLatch here.
     */
    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun accept(client: Any?, completionSource: Any?) {
        when (kind) {
            2 -> {
                val telemetryClient = client as TelemetryServiceClient
                val completion = completionSource as CompletionSource
                val proxy: BinderClientProxy = telemetryClient.r() as TelemetryServiceProxy
                // One-way binder call carrying the telemetry data, or a 0 marker when there is none.
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(proxy.descriptor)
                val telemetryData = target as TelemetryData?
                if (telemetryData == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    telemetryData.writeToParcel(parcel, 0)
                }
                // The parcel is recycled even if transact throws. In that case setResult is never
                // reached and the completion stays unset.
                try {
                    proxy.remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                // The call is one-way, so there is no reply to wait for. Success is reported as
                // soon as transact returns.
                completion.setResult(null)
            }

            else -> {
                val completion = completionSource as CompletionSource
                val authClient = client as com.google.android.gms.internal.auth_api.e
                val signInClient = target as com.google.android.gms.internal.auth_api.d
                val callback = com.google.android.gms.internal.auth_api.c(signInClient, completion)
                val service: BinderClientProxy = authClient.r() as p_2
                val builder = ComplianceOptions.newBuilder(authClient.c_3)
                val metadata = ApiMetadata.fromComplianceOptions(
                    ComplianceOptions(builder.a, builder.b, builder.c, builder.d)
                )
                // Parcel fields are read back by position: callback binder, then signInClient.k,
                // then metadata. This order must not change.
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(callback)
                parcel.writeString(signInClient.k)
                k_2.b(parcel, metadata)
                service.transact(parcel, 2)
            }
        }
    }

    /**
     * available() counts the bytes readable without blocking from the current position. It shrinks
     * as the stream is read and need not equal the full length.
     */
    override fun getSize(): Long {
        return (target as BufferedInputStream).available().toLong()
    }

    /**
     * A zero-size request returns 0 without touching the stream. Otherwise read's count is
     * returned, which is -1 at end of stream.
     */
    override fun readAt(position: Long, buffer: ByteArray?, offset: Int, size: Int): Int {
        return if (size == 0) {
            0
        } else {
            (target as BufferedInputStream).read(buffer, offset, size)
        }
    }

    override fun close() {
        (target as BufferedInputStream).close()
    }

    override fun i(annotatedMember: AnnotatedMember): Any? {
        return (target as H_2).d.isTypeId(annotatedMember)
    }

    override fun onResponse(
        name: String,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (target as com.google.android.gms.measurement.internal.b).N(name, status, error, body, headers)
    }

    override fun d(key: Any?, value: Any?): Any? {
        return (target as com.google.common.base.m_2<Any?, Any?>).apply(value)
    }

    /**
     * first is passed back unchanged after the handler runs. A non-null first fails the Void?
     * cast.
     */
    override fun validate(first: Any?, second: Any?): Any? {
        val result = first as Void?
        val subscriber = second as LayoutPostRunnable
        (target as ErrorHandler).call(subscriber)
        return result
    }


    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onBundle(bundle: Bundle?) {
        (target as AnalyticsLoggerImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * The logger cast comes before the origin check, so a wrong target throws first. Only a null
     * or empty origin is logged, as origin "auto" with the current wall-clock time.
     */
    override fun logErrorEvent(origin: String?, name: String?, bundle: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val logger = target as MeasurementLogger
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    /**
     * This dispatches on ordinal, so it depends on RefreshState's declaration order, and
     * reordering that enum remaps every branch. A request becomes the main state through p only
     * when its side is enabled (m(Q) for refresh, m(R) for load) and the current state is not
     * opening. Otherwise it is kept as the vice state.
     */
    fun changeState(refreshState: RefreshState) {
        val smartRefreshLayout = target as SmartRefreshLayout
        when (refreshState.ordinal) {
            // At ordinal 0 with spinner 0, the state drops straight to None. If the spinner is
            // still offset, it animates back to 0 instead of setting None here.
            0 -> if (smartRefreshLayout.M0 != RefreshState.None && smartRefreshLayout.b_3 == 0) {
                smartRefreshLayout.p(RefreshState.None)
            } else if (smartRefreshLayout.b_3 != 0) {
                animateOffset(0)
            }

            // Ordinals 11 and 12 use the layout's setters with no side checks. Unlisted ordinals
            // such as 8 go straight to p.
            12 -> smartRefreshLayout.setStateLoading(true)
            11 -> smartRefreshLayout.setStateRefreshing(true)
            10 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.R)) {
                smartRefreshLayout.p(RefreshState.LoadReleased)
            } else {
                smartRefreshLayout.setViceState(RefreshState.LoadReleased)
            }

            9 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.Q)) {
                smartRefreshLayout.p(RefreshState.RefreshReleased)
            } else {
                smartRefreshLayout.setViceState(RefreshState.RefreshReleased)
            }

            7 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.Q)) {
                smartRefreshLayout.p(RefreshState.ReleaseToTwoLevel)
            } else {
                smartRefreshLayout.setViceState(RefreshState.ReleaseToTwoLevel)
            }

            // Load-side requests are also refused while l0, W and m0 all hold. This one and
            // ordinal 2 are also refused while finishing.
            6 -> if (smartRefreshLayout.m(smartRefreshLayout.R) && !smartRefreshLayout.M0.isOpening && !smartRefreshLayout.M0.isFinishing && (!smartRefreshLayout.l0 || !smartRefreshLayout.W || !smartRefreshLayout.m0)) {
                smartRefreshLayout.p(RefreshState.ReleaseToLoad)
            } else {
                smartRefreshLayout.setViceState(RefreshState.ReleaseToLoad)
            }

            5 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.Q)) {
                smartRefreshLayout.p(RefreshState.ReleaseToRefresh)
            } else {
                smartRefreshLayout.setViceState(RefreshState.ReleaseToRefresh)
            }

            4 -> if (smartRefreshLayout.m(smartRefreshLayout.R) && !smartRefreshLayout.M0.isOpening && (!smartRefreshLayout.l0 || !smartRefreshLayout.W || !smartRefreshLayout.m0)) {
                // Canceled states are transient and fall through to None right after being set.
                smartRefreshLayout.p(RefreshState.PullUpCanceled)
                changeState(RefreshState.None)
            } else {
                smartRefreshLayout.setViceState(RefreshState.PullUpCanceled)
            }

            3 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.Q)) {
                smartRefreshLayout.p(RefreshState.PullDownCanceled)
                changeState(RefreshState.None)
            } else {
                smartRefreshLayout.setViceState(RefreshState.PullDownCanceled)
            }

            2 -> if (smartRefreshLayout.m(smartRefreshLayout.R) && !smartRefreshLayout.M0.isOpening && !smartRefreshLayout.M0.isFinishing && (!smartRefreshLayout.l0 || !smartRefreshLayout.W || !smartRefreshLayout.m0)) {
                smartRefreshLayout.p(RefreshState.PullUpToLoad)
            } else {
                smartRefreshLayout.setViceState(RefreshState.PullUpToLoad)
            }

            1 -> if (!smartRefreshLayout.M0.isOpening && smartRefreshLayout.m(smartRefreshLayout.Q)) {
                smartRefreshLayout.p(RefreshState.PullDownToRefresh)
            } else {
                smartRefreshLayout.setViceState(RefreshState.PullDownToRefresh)
            }

            else -> smartRefreshLayout.p(refreshState)
        }
    }

    fun animateOffset(endSpinner: Int): ValueAnimator {
        val layout = target as SmartRefreshLayout
        return layout.g(endSpinner, 0, layout.L, layout.f)
    }

    /**
     * The Paint is created only once a nonzero colour arrives. The colour goes to P0 for the
     * header or Q0 for the footer, and any other component is ignored.
     */
    fun setComponentState(simpleComponent: SimpleComponent, color: Int) {
        val layout = target as SmartRefreshLayout
        if (layout.J0 == null && color != 0) {
            layout.J0 = Paint()
        }
        if (simpleComponent == layout.G0) {
            layout.P0 = color
        } else if (simpleComponent == layout.H0) {
            layout.Q0 = color
        }
    }

    fun updateContentOffset(spinner: Int, isDragging: Boolean) {
        val smartRefreshLayout = target as SmartRefreshLayout
        // An unchanged spinner is skipped unless the header or footer reports g() true. In that
        // case the update still propagates.
        if (smartRefreshLayout.b_3 == spinner) {
            val header = smartRefreshLayout.G0
            if (header == null || !(header as SimpleComponent).g()) {
                val footer = smartRefreshLayout.H0
                if (footer == null || !(footer as SimpleComponent).g()) {
                    return
                }
            }
        }
        // The old value is kept to detect a crossing of zero between the header and footer sides.
        val oldSpinner = smartRefreshLayout.b_3
        smartRefreshLayout.b_3 = spinner
        if (isDragging) {
            val refreshState = smartRefreshLayout.N0
            if (refreshState.isDragging || refreshState.isOpening) {
                val headerTriggerRate = smartRefreshLayout.D0
                // A rate below 10 is a multiple of header height v0; otherwise it is absolute
                // pixels. Example: rate 1.0 with v0 100 gives 100, and rate 80 gives 80 px.
                // ReleaseToTwoLevel is not overwritten.
                if (spinner > (if (headerTriggerRate < 10.0f) smartRefreshLayout.v0 * headerTriggerRate else headerTriggerRate)) {
                    if (smartRefreshLayout.M0 != RefreshState.ReleaseToTwoLevel) {
                        smartRefreshLayout.L0.changeState(RefreshState.ReleaseToRefresh)
                    }
                } else {
                    val footerTriggerRate = smartRefreshLayout.E0
                    // The footer follows the same rule with x0, applied to the negated spinner. l0
                    // blocks every load state.
                    if (-spinner > (if (footerTriggerRate < 10.0f) smartRefreshLayout.x0 * footerTriggerRate else footerTriggerRate) && !smartRefreshLayout.l0) {
                        smartRefreshLayout.L0.changeState(RefreshState.ReleaseToLoad)
                    } else if (spinner < 0 && !smartRefreshLayout.l0) {
                        smartRefreshLayout.L0.changeState(RefreshState.PullUpToLoad)
                    } else if (spinner > 0) {
                        smartRefreshLayout.L0.changeState(RefreshState.PullDownToRefresh)
                    }
                }
            }
        }
        var changed = false
        var contentOffset = 0
        // Content follows the spinner only on a side where n(...) holds. A move that crossed over
        // from the other side sets changed with offset 0, pulling the content back. Example: old
        // -30, new 20, header not moving content, gives moveSpinner(0).
        if (smartRefreshLayout.I0 != null) {
            if (spinner >= 0) {
                if (smartRefreshLayout.n(smartRefreshLayout.U, smartRefreshLayout.G0)) {
                    changed = true
                    contentOffset = spinner
                } else if (oldSpinner < 0) {
                    changed = true
                }
            }
            // A spinner of 0 passes both checks, and contentOffset stays 0 either way.
            if (spinner <= 0) {
                if (smartRefreshLayout.n(smartRefreshLayout.V, smartRefreshLayout.H0)) {
                    changed = true
                    contentOffset = spinner
                } else if (oldSpinner > 0) {
                    changed = true
                }
            }
            if (changed) {
                smartRefreshLayout.I0.moveSpinner(contentOffset, smartRefreshLayout.x, smartRefreshLayout.y)
                if (smartRefreshLayout.l0 && smartRefreshLayout.m0 && smartRefreshLayout.W) {
                    val fixedFooter = smartRefreshLayout.H0
                    // A FixedBehind footer tracks the downward content offset, clamped at 0.
                    if (fixedFooter != null && fixedFooter.getSpinnerStyle() === SpinnerStyle.FixedBehind && smartRefreshLayout.m(smartRefreshLayout.R)) {
                        fixedFooter.getView().translationY =
                            maxOf(0, contentOffset).toFloat()
                    }
                }
                val clipHeader = smartRefreshLayout.S
                val spinnerStyle = SpinnerStyle.FixedFront
                val frontHeader = smartRefreshLayout.G0
                // A redraw is needed for a clipped FixedFront header or whenever P0 is nonzero.
                val redrawHeader = if ((!clipHeader || frontHeader == null || frontHeader.getSpinnerStyle() !== spinnerStyle) && smartRefreshLayout.P0 == 0) {
                    false
                } else {
                    true
                }
                val frontFooter = smartRefreshLayout.H0
                val redrawFooter = if ((!smartRefreshLayout.T || frontFooter == null || frontFooter.getSpinnerStyle() !== spinnerStyle) && smartRefreshLayout.Q0 == 0) {
                    false
                } else {
                    true
                }
                // Invalidate only when a side that needs a redraw is visible now or was before
                // this move.
                if (redrawHeader && (contentOffset >= 0 || oldSpinner > 0) || (redrawFooter && (contentOffset <= 0 || oldSpinner < 0))) {
                    smartRefreshLayout.invalidate()
                }
            }
        }
        // This also runs when the spinner has just left the positive side, so the header gets a
        // final update at 0.
        if ((spinner >= 0 || oldSpinner > 0) && smartRefreshLayout.G0 != null) {
            val header = smartRefreshLayout.G0
            val headerSpinner = maxOf(spinner, 0)
            val headerHeight = smartRefreshLayout.v0
            val headerMaxRate = smartRefreshLayout.B0
            // Max drag uses the same rule: rate 2.5 with v0 100 gives 250, and rate 300 gives 300.
            val headerMaxDrag = (if (headerMaxRate < 10.0f) headerMaxRate * headerHeight else headerMaxRate).toInt()
            val headerTriggerRate = smartRefreshLayout.D0
            // Example: spinner 150 against a 100 px threshold gives 1.5. The percent exceeds 1
            // past the trigger.
            val headerPercent = headerSpinner * 1.0f / (if (headerTriggerRate < 10.0f) headerTriggerRate * headerHeight else headerTriggerRate)
            // The header updates while refresh is enabled, or while a finished refresh settles
            // without a drag.
            if (smartRefreshLayout.m(smartRefreshLayout.Q) || (smartRefreshLayout.M0 == RefreshState.RefreshFinish && !isDragging)) {
                // b_3 already holds spinner, so this runs only when the value changed.
                if (oldSpinner != smartRefreshLayout.b_3) {
                    if (header.getSpinnerStyle() === SpinnerStyle.FixedBehind) {
                        header.getView().translationY = smartRefreshLayout.b_3.toFloat()
                        if (smartRefreshLayout.P0 != 0 && smartRefreshLayout.J0 != null && !smartRefreshLayout.n(smartRefreshLayout.U, header)) {
                            smartRefreshLayout.invalidate()
                        }
                    } else if (header.getSpinnerStyle().scale) {
                        val view = header.getView()
                        var layoutParams: ViewGroup.LayoutParams? = view.layoutParams
                        if (layoutParams !is ViewGroup.MarginLayoutParams) {
                            // Params without margins fall back to the shared a1 so the margins
                            // below can be read.
                            layoutParams = SmartRefreshLayout.a1
                        }

                        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                        // Width stays as measured, and height becomes the spinner minus the
                        // vertical margins, never below 0. Example: spinner 120 with margins 10
                        // and 10 gives 100.
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                view.measuredWidth,
                                View.MeasureSpec.EXACTLY
                            ), View.MeasureSpec.makeMeasureSpec(
                                maxOf(
                                    smartRefreshLayout.b_3 - marginLayoutParams.bottomMargin - marginLayoutParams.topMargin, 0
                                ), View.MeasureSpec.EXACTLY
                            )
                        )
                        val left = marginLayoutParams.leftMargin
                        // The header is laid out top-anchored and shifted down by z0.
                        val top = marginLayoutParams.topMargin + smartRefreshLayout.z0
                        view.layout(
                            left,
                            top,
                            view.measuredWidth + left,
                            view.measuredHeight + top
                        )
                    }
                    (header as SimpleComponent).i(isDragging, headerSpinner, headerHeight, headerMaxDrag, headerPercent)
                }
                if (isDragging && (header as SimpleComponent).g()) {
                    val dragX = smartRefreshLayout.j.toInt()
                    val width = smartRefreshLayout.width
                    // A width of 0 is replaced by 1 so the ratio stays defined. Example: j 540
                    // with width 1080 gives 0.5.
                    val divisor = if (width == 0) 1 else width
                    (header as SimpleComponent).h(smartRefreshLayout.j / divisor, dragX, width)
                }
            }
        }
        if ((spinner <= 0 || oldSpinner < 0) && smartRefreshLayout.H0 != null) {
            val footer = smartRefreshLayout.H0
            // The footer works on a positive magnitude: spinner -80 gives 80.
            val footerSpinner = -minOf(spinner, 0)
            val footerHeight = smartRefreshLayout.x0
            val footerMaxRate = smartRefreshLayout.C0
            val footerMaxDrag = (if (footerMaxRate < 10.0f) footerMaxRate * footerHeight else footerMaxRate).toInt()
            val footerTriggerRate = smartRefreshLayout.E0
            val footerPercent = footerSpinner * 1.0f / (if (footerTriggerRate < 10.0f) footerTriggerRate * footerHeight else footerTriggerRate)
            // This mirrors the header. The footer updates while load is enabled, or while a
            // finished load settles without a drag.
            if (smartRefreshLayout.m(smartRefreshLayout.R) || (smartRefreshLayout.M0 == RefreshState.LoadFinish && !isDragging)) {
                if (oldSpinner != smartRefreshLayout.b_3) {
                    if (footer.getSpinnerStyle() === SpinnerStyle.FixedBehind) {
                        footer.getView().translationY = smartRefreshLayout.b_3.toFloat()
                        if (smartRefreshLayout.Q0 != 0 && smartRefreshLayout.J0 != null && !smartRefreshLayout.n(smartRefreshLayout.V, footer)) {
                            smartRefreshLayout.invalidate()
                        }
                    } else if (footer.getSpinnerStyle().scale) {
                        val footerView = footer.getView()
                        var footerLayoutParams: ViewGroup.LayoutParams? = footerView.layoutParams
                        if (footerLayoutParams !is ViewGroup.MarginLayoutParams) {
                            footerLayoutParams = SmartRefreshLayout.a1
                        }

                        val footerMarginParams = footerLayoutParams as ViewGroup.MarginLayoutParams
                        footerView.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                footerView.measuredWidth,
                                View.MeasureSpec.EXACTLY
                            ), View.MeasureSpec.makeMeasureSpec(
                                maxOf(
                                    -smartRefreshLayout.b_3 - footerMarginParams.bottomMargin - footerMarginParams.topMargin, 0
                                ), View.MeasureSpec.EXACTLY
                            )
                        )
                        val footerLeft = footerMarginParams.leftMargin
                        // The footer is bottom-anchored at the measured height plus the top margin
                        // minus A0, and grows upward by its own measured height.
                        val bottom =
                            (smartRefreshLayout.measuredHeight + footerMarginParams.topMargin) - smartRefreshLayout.A0
                        footerView.layout(
                            footerLeft,
                            bottom - footerView.measuredHeight,
                            footerView.measuredWidth + footerLeft,
                            bottom
                        )
                    }
                    (footer as SimpleComponent).i(isDragging, footerSpinner, footerHeight, footerMaxDrag, footerPercent)
                }
                if (isDragging && (footer as SimpleComponent).g()) {
                    val dragX = smartRefreshLayout.j.toInt()
                    val width = smartRefreshLayout.width
                    val divisor = if (width == 0) 1 else width
                    (footer as SimpleComponent).h(smartRefreshLayout.j / divisor, dragX, width)
                }
            }
        }
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var cachedInstance: Dispatcher? = null

        // Subscribes and unsubscribes on the io scheduler, then observes on the requested one.
        @JvmStatic
        fun scheduleOn(source: Stream<Any?>, iscpSchedulerEnum: IscpSchedulerEnum?): Stream<Any?> {
            // A null enum falls back to UploadConfig.defaultScheduler.
            val schedulerEnum = iscpSchedulerEnum ?: UploadConfig.defaultScheduler
            val subscribed = source.subscribeOn(Schedulers.io())
            val ioScheduler = Schedulers.io()
            val unsubscribeOperator = t_2(ioScheduler)
            val unsubscribed = Stream.create(g(subscribed.onSubscribe, unsubscribeOperator, 0))
            val scheduler = schedulerEnum.scheduler
            val bufferSize = rx.internal.util.c.b_3
            // A stream that is already an rx.internal.util.g uses its own e(scheduler). Any other
            // stream gets the observe operator with the buffer size from rx.internal.util.c.
            return if (unsubscribed is rx.internal.util.g) {
                unsubscribed.e(scheduler)
            } else {
                val observeOperator = q_2(scheduler, bufferSize)
                Stream.create(g(unsubscribed.onSubscribe, observeOperator, 0))
            }
        }
    }

}
