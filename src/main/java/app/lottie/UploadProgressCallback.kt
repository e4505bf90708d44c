/*
 * One class serves several unrelated roles, and the constructor picks which one. It can be an
 * upload callback that posts an upload-complete request on success and reports the result, a
 * hand-gesture hint animation, a topic queue restored from SharedPreferences, or a data-transport
 * sender. The same five untyped fields are reused by every role, and each method casts them to
 * what its own constructor stored. In the animation role, the three animator fields keep the
 * running animators, so hideHand can cancel whatever showHand started.
 */
package app.lottie

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.scheduler.MainThreadHolder
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.gson.Gson
import com.soldetra.feature.me.impl.ui.edit.AvatarUploadCallback
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import completeapi.UploadCompleteApi
import core.dispatch.Dispatcher
import helperapi.UploadHelperApi
import iscp.IscpDefaults
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import logging.AppLog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import listeners.UploadResultListener
import rx.schedulers.Schedulers
import io.reactivex.schedulers.Schedulers as Rx2Schedulers
import android.os.Handler
import android.os.Looper
import schedulers.BackgroundSchedulers
import subscribers.UploadCompleteObserver
import upload.callback.UploadCompleteSubscriber
import uploadservice.UploadService
import cyvonex.app.uploadhelper.common.IscpSchedulerEnum
import cyvonex.app.uploadhelper.httpserve.httpframe.request.UploadCompleteRequest
import cyvonex.app.uploadsdk.interfaces.IUploadCallback

/**
 * 按 mode 复用的多用途类：
 * - 作为 IUploadCallback：mode 为 1 时通知 uploadhelper 上传完成，否则通知 engine 上传完成；
 * - mode 0：手势引导动画（[showHand] / [hideHand]）；
 * - mode 2：topic 操作队列（[restoreQueue]）。
 */
class UploadProgressCallback : IUploadCallback {

    /**
     * What each field holds depends on the constructor and mode. primaryAnimator may be a deque, a
     * Dispatcher, a Transformer, an UploadService or an ObjectAnimator. Every cast below
     * must match the constructor used.
     */
    val mode: Int
    var primaryAnimator: Any? = null
    /**
     * container holds the ripple ImageView, the SharedPreferences, the TransportContext or the app
     * id string, depending on the role.
     */
    val container: Any?
    val handView: Any?
    var pendingAnimator: Any? = null
    /**
     * secondaryAnimator holds the queue executor, the upload result listener, the TransportRuntime
     * or the ripple scale animator, depending on the role.
     */
    var secondaryAnimator: Any? = null

    companion object {

        /**
         * Builds a queue-role instance and refills its deque from the saved string, split on the
         * separator, with empty pieces skipped. Example: a saved "a,,b," gives the deque [a, b]. A
         * missing key, or a string without ",", leaves the deque empty.
         */
        @JvmStatic
        fun restoreQueue(sp: SharedPreferences?, executor: ScheduledThreadPoolExecutor?): UploadProgressCallback {
            val callback = UploadProgressCallback(sp, executor)
            // The deque's own monitor is held while it is cleared and refilled, so any code that
            // locks on the deque sees the rebuild as one step.
            synchronized(callback.primaryAnimator as ArrayDeque<String>) {
                (callback.primaryAnimator as ArrayDeque<*>).clear()
                val queueString = (callback.container as SharedPreferences).getString(callback.handView as String, "")
                if (!TextUtils.isEmpty(queueString) &&
                    queueString!!.contains(callback.pendingAnimator as String)
                ) {
                    val elements = queueString.split(Regex(callback.pendingAnimator as String))
                    if (elements.isEmpty()) {
                        Log.e(
                            "FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided"
                        )
                    }
                    for (element in elements) {
                        if (!TextUtils.isEmpty(element)) {
                            (callback.primaryAnimator as ArrayDeque<String>).add(element)
                        }
                    }
                }
            }
            return callback
        }
    }

    /**
     * Mode 1 in onSuccess expects: container appId, handView token, pendingAnimator key list,
     * primaryAnimator Dispatcher, secondaryAnimator UploadResultListener. Other modes expect an
     * UploadService and an AvatarUploadCallback in those last two. sendRequest instead reads
     * TransportContext, name, Transformer, Encoding and TransportRuntime.
     */
    constructor(
        container: Any?,
        handView: String?,
        pendingAnimator: Any?,
        primaryAnimator: Any?,
        secondaryAnimator: Any?,
        mode: Int,
    ) {
        // Stores its arguments exactly as given, with no checks. The mode and the object types
        // passed here decide which branch onSuccess and onFail take and whether their casts
        // succeed.
        this.mode = mode
        this.container = container
        this.handView = handView
        this.pendingAnimator = pendingAnimator
        this.primaryAnimator = primaryAnimator
        this.secondaryAnimator = secondaryAnimator
    }

    /** 手势引导动画 */
    constructor(handContainer: ImageView?, handView: View) {
        // Animation role: all three animator fields start null and are filled by showHand.
        this.mode = 0
        this.container = handContainer
        this.handView = handView
    }

    /** topic 操作队列，以 "," 分隔保存在 SharedPreferences 中 */
    constructor(sp: SharedPreferences?, executor: ScheduledThreadPoolExecutor?) {
        // Queue role: the deque starts empty and restoreQueue fills it. handView holds the
        // preferences key and pendingAnimator the separator, both as plain strings.
        this.mode = 2
        this.primaryAnimator = ArrayDeque<String>()
        this.container = sp
        this.handView = "topic_operation_queue"
        this.pendingAnimator = ","
        this.secondaryAnimator = executor
    }

    /**
     * Cancels the finger and ripple animators so that none keeps writing translation or scale
     * after the hand is reset and hidden. Animators that are null, as before the first showHand,
     * are skipped.
     */
    fun hideHand() {
        (pendingAnimator as ObjectAnimator?)?.cancel()
        (primaryAnimator as ObjectAnimator?)?.cancel()
        (secondaryAnimator as ObjectAnimator?)?.cancel()
        val hand = handView as View
        hand.translationX = 0f
        hand.translationY = 0f
        (container as ImageView?)?.visibility = View.GONE
        hand.visibility = View.GONE
    }

    /**
     * A null primaryAnimator throws NullPointerException "Null transformer" before any transport
     * is built. A null name or encoding is passed on unchanged.
     */
    fun sendRequest(event: Event<Any?>, callback: TransportScheduleCallback?) {
        val context = container as TransportContext
        val name = handView as String?
        @Suppress("UNCHECKED_CAST")
        val transformer = primaryAnimator as Transformer<Any?, ByteArray>?
            ?: throw NullPointerException("Null transformer")
        val encoding = pendingAnimator as Encoding?
        val runtime = secondaryAnimator as TransportRuntime

        // The runtime builds the send request itself (context at the event's priority, wall-clock
        // and uptime from its own clocks, the payload encoded by the transformer, the event's
        // product data) and hands it to its scheduler's executor; its public factory gives the
        // transport that does this for this backend. This method returns without waiting for
        // delivery.
        runtime.newFactory(context.backendName)
            .getTransport(name, Any::class.java, encoding, transformer)
            .schedule(event, callback)
    }

    /**
     * Restarts the hint from a clean state: the hand is shown at zero offset, and each older
     * animator is cancelled before its replacement starts. Repeated calls therefore never leave
     * two ripples or two finger movements running.
     */
    fun showHand() {
        val hand = handView as View
        hand.translationX = 0f
        hand.translationY = 0f
        hand.visibility = View.VISIBLE
        val ripple = container as ImageView?
        if (ripple != null) {
            // The ripple starts at scale 0 and alpha 1, so the first frame grows it from a point.
            ripple.alpha = 1f
            ripple.scaleX = 0f
            ripple.scaleY = 0f
            ripple.visibility = View.VISIBLE
            (primaryAnimator as ObjectAnimator?)?.cancel()
            (secondaryAnimator as ObjectAnimator?)?.cancel()
            // Fade and scale share 1200 ms and no delay. With linear timing, at 600 ms the ripple
            // is at scale 0.8 and alpha 0.7, and at the end it is at scale 1.2 and fully
            // transparent.
            val duration = 1200L
            val startDelay = 0L
            val fadeAnimator = ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0.7f, 0.0f)
            fadeAnimator.setInterpolator(LinearInterpolator())
            fadeAnimator.setDuration(duration)
            fadeAnimator.setStartDelay(startDelay)
            fadeAnimator.setTarget(ripple)
            fadeAnimator.setRepeatCount(0)
            fadeAnimator.start()
            primaryAnimator = fadeAnimator
            val scales = floatArrayOf(0.0f, 0.8f, 1.2f)
            // ObjectAnimator turns "ScaleX" and "ScaleY" into calls to the view's setScaleX and
            // setScaleY.
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                null,
                PropertyValuesHolder.ofFloat("ScaleX", *scales),
                PropertyValuesHolder.ofFloat("ScaleY", *scales)
            )
            scaleAnimator.setInterpolator(LinearInterpolator())
            scaleAnimator.setDuration(duration)
            scaleAnimator.setStartDelay(startDelay)
            scaleAnimator.setTarget(ripple)
            scaleAnimator.setRepeatCount(0)
            scaleAnimator.start()
            secondaryAnimator = scaleAnimator
        }
        (pendingAnimator as ObjectAnimator?)?.cancel()
        val offsetX = PresenterUtils.dpToPx(10).toFloat()
        val offsetY = PresenterUtils.dpToPx(15).toFloat()
        // 手指来回移动，无限往返
        val moveAnimator = ObjectAnimator.ofPropertyValuesHolder(
            hand,
            PropertyValuesHolder.ofFloat("translationX", 0.0f, offsetX, 0.0f),
            PropertyValuesHolder.ofFloat("translationY", 0.0f, offsetY, 0.0f)
        )
        moveAnimator.setInterpolator(LinearInterpolator())
        moveAnimator.setDuration(1200L)
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE)
        // With REVERSE, one 1200 ms cycle goes from 0 to 10 dp right and 15 dp down and back, and
        // the next cycle runs backwards. The hand keeps tapping until hideHand or the next
        // showHand cancels it.
        moveAnimator.setRepeatMode(ValueAnimator.REVERSE)
        moveAnimator.start()
        pendingAnimator = moveAnimator
    }

    /**
     * Both roles report the same fixed message. requestCode and ulrs appear only in the log of the
     * non-1 branch and are dropped in mode 1.
     */
    override fun onFail(requestCode: Int, ulrs: String?) {
        when (mode) {
            1 -> (secondaryAnimator as UploadResultListener).onFail("upload cdn error")
            else -> {
                Log.e("IscpReporter", "CDN upload failed status=$requestCode, msg=$ulrs")
                (secondaryAnimator as AvatarUploadCallback).onUploadFailed("upload cdn error")
            }
        }
    }

    /**
     * Both branches build the same request from container (app id), handView (token) and
     * pendingAnimator (keys), then differ in which API they call and on which threads they work.
     * event is used only as the size in the non-1 log.
     */
    override fun onSuccess(event: Int) {
        when (mode) {
            1 -> {
                val request = UploadCompleteRequest()
                request.setAppId(container as String?)
                request.setAccessToken(handView as String?)
                // A null key list is passed on here, while in the other branch the non-null cast
                // throws on null.
                val keys = pendingAnimator as ArrayList<String>?
                request.setKeys(keys)

                val scheduler = IscpSchedulerEnum.NEW
                val dispatcher = primaryAnimator as Dispatcher
                val json = Gson().toJson(request)
                val body = json.toRequestBody("application/json".toMediaTypeOrNull())
                // The helper API call comes from the dispatcher's target, is passed through
                // Dispatcher.scheduleOn with the NEW value, and is subscribed on the RxJava 1 IO
                // scheduler.
                val stream = Dispatcher.scheduleOn((dispatcher.target as UploadHelperApi).uploadComplete(body), scheduler)
                    .subscribeOn(Schedulers.io())
                val mainScheduler = MainThreadHolder.mainThread()
                // 切换到 mainScheduler 上观察结果
                val observed = stream.observeOn(mainScheduler)
                // Subscribing starts the request, and this method returns without waiting for the
                // result.
                observed.subscribe(UploadCompleteSubscriber(keys, secondaryAnimator as UploadResultListener?))
            }
            else -> {
                AppLog.info("IscpReporter", "CDN upload success, totalSize=$event, call uploadComplete")
                val request = UploadCompleteRequest()
                request.setAppId(container as String?)
                request.setAccessToken(handView as String?)
                val keys = pendingAnimator as ArrayList<String>
                request.setKeys(keys)
                AppLog.info("IscpReporter", "request uploadComplete, keys=${keys.size}")

                val scheduler: com.melderio.cyvonex.engine.business.upload.common.IscpSchedulerEnum? =
                    com.melderio.cyvonex.engine.business.upload.common.IscpSchedulerEnum.NEW
                val service = primaryAnimator as UploadService
                val json = Gson().toJson(request)
                val body = json.toRequestBody("application/json".toMediaTypeOrNull())
                // Builds the call from the service's api cast to UploadCompleteApi. Nothing is
                // sent until the chain below is subscribed.
                val completeStream = (service.api as UploadCompleteApi).uploadComplete(body)
                val target = scheduler ?: IscpDefaults.defaultScheduler
                // The same background scheduler is used to subscribe and to unsubscribe, so both
                // starting and disposing the request happen off the caller's thread.
                val background = BackgroundSchedulers.background
                // 逐步组装订阅链，最后回调 UploadCompleteObserver
                // Subscribed and unsubscribed on the background scheduler, observed on the
                // enum's scheduler, subscribed on background again, and delivered on the main
                // thread.
                completeStream
                    .subscribeOn(background)
                    .unsubscribeOn(background)
                    .observeOn(target.getScheduler())
                    .subscribeOn(background)
                    .observeOn(Rx2Schedulers.from { command -> Handler(Looper.getMainLooper()).post(command) })
                    .subscribe(UploadCompleteObserver(keys, secondaryAnimator as AvatarUploadCallback))
            }
        }
    }

    /**
     * Progress is ignored in every role, and only success and failure are acted on.
     */
    override fun updataProgress(totalSize: Int) {
    }
}
