package core.dispatch

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import app.telemetry.BinderClientProxy
import app.callback.BundleCallback
import app.network.RetrofitProvider
import com.fasterxml.jackson.databind.AnnotationIntrospector
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.Maps
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import course.content.remote.CourseService
import functions.Validator
import listener.SingleClickListener
import measurement.EventCallback
import measurement.MeasurementLogger
import measurement.ResponseCallback
import remote.RemoteTask
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener
import java.io.BufferedInputStream
import java.io.IOException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import rx.internal.operators.OperatorObserveOn
import rx.internal.operators.OperatorUnsubscribeOn
import rx.internal.util.RxRingBuffer
import rx.internal.util.ScalarSynchronousObservable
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
class Dispatcher : RemoteTask, Validator, SingleClickListener, Maps.EntryTransformer<Any?, Any?, Any?>, EventCallback,
    ResponseCallback, SuccessListener, FailureListener, CancelListener, IMediaDataSource, CallAdapter<Any?, Any>,
    Converter<ResponseBody, Any>, BundleCallback, ComponentSupplier {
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
     * Kind is fixed at 11, and target is the CourseService created through the provider's Retrofit.
     */
    constructor(retrofitProvider: RetrofitProvider) {
        kind = 11
        val service: CourseService = RetrofitProvider.retrofit(retrofitProvider).create(CourseService::class.java)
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

    /**
     * Adapts a call to a future of its body: cancelling the future cancels the call, and an
     * unsuccessful response completes it with an HttpException.
     */
    override fun adapt(call: Call<Any?>): Any {
        val future = object : CompletableFuture<Any?>() {
            override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
                if (mayInterruptIfRunning) call.cancel()
                return super.cancel(mayInterruptIfRunning)
            }
        }
        call.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                if (response.isSuccessful) future.complete(response.body()) else future.completeExceptionally(HttpException(response))
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                future.completeExceptionally(t)
            }
        })
        return future
    }

    override fun responseType(): Type {
        return target as Type
    }

    /**
     * A null converter result becomes an empty Optional rather than null. A null target throws on
     * !!.
     */
    override fun convert(value: ResponseBody): Any {
        val body = value
        return Optional.ofNullable((target as Converter<ResponseBody, Any?>?)!!.convert(body))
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

    override fun accept(client: Any, completionSource: TaskCompletionSource<Any>) {
        when (kind) {
            2 -> {
                val telemetryClient = client as GmsClient<*>
                val completion = completionSource
                val proxy: BinderClientProxy = telemetryClient.service as BinderClientProxy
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
                val completion = completionSource
                val authClient = client as GmsClient<*>
                // The target is the sign-in client's session id; the status answered by the
                // service completes the task (an unsuccessful status fails it).
                val sessionId = target as String?
                val callback = object : IStatusCallback.Stub() {
                    override fun onResult(status: Status) {
                        TaskUtil.setResultOrApiException(status, null, completion)
                    }
                }
                val service: BinderClientProxy = authClient.service as BinderClientProxy
                val builder = ComplianceOptions.newBuilder(authClient.context)
                val metadata = ApiMetadata.fromComplianceOptions(builder.build())
                // Parcel fields are read back by position: callback binder, then the session id,
                // then metadata. This order must not change.
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(callback)
                parcel.writeString(sessionId)
                parcel.writeInt(1)
                metadata.writeToParcel(parcel, 0)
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

    fun i(annotatedMember: AnnotatedMember): Any? {
        return (target as AnnotationIntrospector).isTypeId(annotatedMember)
    }

    override fun onResponse(
        name: String,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (target as ResponseCallback).onResponse(name, status, error, body, headers)
    }

    override fun transformEntry(key: Any?, value: Any?): Any? {
        return (target as com.google.common.base.Function<Any?, Any?>).apply(value)
    }

    /**
     * first is passed back unchanged after the handler runs. A non-null first fails the Void?
     * cast.
     */
    override fun validate(first: Any?, second: Any?): Any? {
        val result = first as Void?
        val subscriber = second as Subscriber<*>
        (target as Action1<Any?>).call(subscriber)
        return result
    }


    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onBundle(bundle: Bundle?) {
        (target as AnalyticsConnector).logEvent("clx", "_ae", bundle)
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
     * The SmartRefreshLayout role is the layout's refresh kernel: target is the layout, and each
     * call goes to the library's own kernel (SmartRefreshLayout.RefreshKernelImpl), which reads the
     * layout's protected state (mState, mSpinner, the enable flags, header and footer) itself.
     */
    private fun kernel(): SmartRefreshLayout.RefreshKernelImpl {
        val layout = target as SmartRefreshLayout
        return layout.RefreshKernelImpl()
    }

    /**
     * A request becomes the main state only when its side is enabled and the current state is
     * not opening; otherwise it is kept as the vice state. Canceled states fall through to None.
     */
    fun changeState(refreshState: RefreshState) {
        kernel().setState(refreshState)
    }

    fun animateOffset(endSpinner: Int): ValueAnimator? {
        return kernel().animSpinner(endSpinner)
    }

    /**
     * The colour is the background drawn behind the header or the footer; any other component is
     * ignored.
     */
    fun setComponentState(simpleComponent: SimpleComponent, color: Int) {
        kernel().requestDrawBackgroundFor(simpleComponent, color)
    }

    /**
     * Moves the spinner: updates the drag states, offsets the content on a side that translates
     * it, and moves, scales and notifies the header and footer.
     */
    fun updateContentOffset(spinner: Int, isDragging: Boolean) {
        kernel().moveSpinner(spinner, isDragging)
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
        fun <T> scheduleOn(source: Observable<T>, iscpSchedulerEnum: IscpSchedulerEnum?): Observable<T> {
            // A null enum falls back to UploadConfig.defaultScheduler.
            val schedulerEnum = iscpSchedulerEnum ?: UploadConfig.defaultScheduler
            val subscribed = source.subscribeOn(Schedulers.io())
            val ioScheduler = Schedulers.io()
            val unsubscribeOperator = OperatorUnsubscribeOn<T>(ioScheduler)
            val unsubscribed = subscribed.lift(unsubscribeOperator)
            val scheduler = schedulerEnum.scheduler
            val bufferSize = RxRingBuffer.SIZE
            // A stream that is already a ScalarSynchronousObservable uses its own scalarScheduleOn.
            // Any other stream gets the observe operator with the ring buffer's size.
            return if (unsubscribed is ScalarSynchronousObservable<T>) {
                unsubscribed.scalarScheduleOn(scheduler)
            } else {
                val observeOperator = OperatorObserveOn<T>(scheduler, false, bufferSize)
                unsubscribed.lift(observeOperator)
            }
        }
    }

}
