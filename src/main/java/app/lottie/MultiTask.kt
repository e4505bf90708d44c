/*
 * MultiTask bundles many unrelated callback roles into one class: each constructor fixes kind, and
 * most set target, and each method casts target to the type its role expects. Control comes in
 * through listener, scheduler, constructor-factory, encoder and callback interfaces, and the
 * method that runs must match how the instance was built. Kind 7 instances share one
 * CountDownLatch that success, failure or release opens. Kind 3 instances hold a digit template
 * used to count and fill placeholders. The analytics methods read and write session preferences on
 * a component held in target and must run on its worker.
 */
package app.lottie

import analytics.AnalyticsComponent
import analytics.AnalyticsHost
import analytics.ConsentCodes
import android.app.ActivityManager
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import appcontext.AppContextHolder
import com.google.zxing.common.BitMatrix as CodeMatrix
import com.facebook.internal.GamingAction
import com.facebook.internal.ServerProtocol
import com.facebook.internal.Utility
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.G_2
import com.fasterxml.jackson.databind.introspect.H_2
import com.google.android.gms.tasks.Task
import com.google.common.base.t_2
import com.google.common.base.v_2
import com.google.common.base.w_2
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.zxing.BarcodeFormat
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView
import crash.CrashReportTask
import functions.Action1
import rx.functions.Action0
import rx.functions.Func1
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import rx.Scheduler
import sdk.AppContextProvider
import sdk.SdkSettings
import settings.AppSettings
import support.Callback
import com.google.android.gms.tasks.Tasks as TaskUtils
import tasks.FailureListener
import tasks.PendingTask
import tasks.ReleaseListener
import tasks.SuccessListener
import tasks.TaskContinuation
import linear.UpcEanWriter as Ean13Encoder

class MultiTask : Func1<Any?, Any?>, SuccessListener, FailureListener, ReleaseListener, G_2, Callback, v_2, ObjectConstructor<Any?>, com.google.zxing.b, Action1, AppContextProvider, TaskContinuation {
    // Selects which of the behaviours below this instance performs; target holds its matching state.
    val kind: Int
    /**
     * Process-wide kind 0 instance, whose target is the SoundPool built by the single-code
     * constructor.
     */
    companion object {
        @JvmField
        @Volatile
        var instance: MultiTask? = null

        @JvmStatic
        fun getInstance(): MultiTask {
            // Double-checked locking: the unlocked check skips the lock once set, and the second
            // check inside the lock stops two threads from each creating an instance; @Volatile
            // makes the published reference visible to other threads.
            if (instance == null) {
                synchronized(MultiTask::class.java) {
                    if (instance == null) {
                        instance = MultiTask(0)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun ofCharacter(c: String?): MultiTask {
            // Only a one-character string is mapped. Null, empty or longer input falls back to
            // ConsentCodes.UNINITIALIZED.
            val code = if (!TextUtils.isEmpty(c) && c!!.length <= 1) ConsentCodes.fromChar(c[0]) else ConsentCodes.UNINITIALIZED
            // The mapped consent code is stored as target, with kind 17.
            return MultiTask(code, 17)
        }

        /**
         * Template alphabet: '-' is a separator copied through, 'X' or any digit is a slot for one
         * user digit.
         */
        private const val sepChar = '-'
        private const val unChar = 'X'
    }

    /**
     * Kind 7 gets a latch of count 1, so the first countDown from any listener releases waiters;
     * kind 22 gets the encoder used by f; all other codes get a new SoundPool.
     */
    constructor(code: Int) {
        this.kind = code
        when (code) {
            7 -> this@MultiTask.target = CountDownLatch(1)
            22 -> this@MultiTask.target = Ean13Encoder(0)
            else -> {
                this@MultiTask.target = buildAuromDingleBell()
            }
        }
    }

    /**
     * Only kind is set; target keeps its null default until assigned.
     */
    constructor(code: Int, flag: Boolean) {
        this.kind = code
    }

    constructor(any: Any?, code: Int) {
        this.kind = code
        this.target = any
    }

    /**
     * The label is not stored; target holds the report task read by sendCrashReports.
     */
    constructor(reportTask: CrashReportTask, label: String?) {
        this.kind = 26
        this.target = reportTask
    }

    /**
     * Its runtime type depends on the constructor and kind, and each method casts it without
     * checking, so a mismatch throws ClassCastException.
     */
    var target: Any? = null
    /**
     * Null settings give an already completed task with a null result after a warning; otherwise
     * the returned task finishes once both controller tasks finish, and fails if either fails.
     */
    override fun sendCrashReports(settingsData: Any?): Task<*> {
        val settings = settingsData as AppSettings?
        val task: Task<*>
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            task = TaskUtils.forResult(null)
        } else {
            val reportTask = target as CrashReportTask
            val taskArr = arrayOf(com.google.firebase.crashlytics.internal.common.a_2.a(reportTask.controller), reportTask.controller.m.m(reportTask.controller.e_2.a, null))
            task = TaskUtils.whenAll(listOf(*taskArr))
        }
        return task
    }

    /**
     * One stream only, so a new play can take over the playing one; attributes mark it as game
     * sonification.
     */
    private fun buildAuromDingleBell(): SoundPool {
        val soundPool = SoundPool.Builder().setMaxStreams(1).setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build()
        return soundPool
    }

    // Number of template characters, separators included, spanned by the first [count] digits.
    fun countPlaceholders(count: Int): Int {
        // Counts slots until count digits are consumed, adding separators passed on the way. For
        // "XXX-XX" and count 4: three slots (3), the '-' (4), one more slot (5), then the loop
        // stops, giving 5. A separator right after the last counted slot is not included, so count
        // 3 gives 3.
        if (count == 0) return 0
        var rep = 0
        var i = 0
        val t = target as String
        for (c in t) {
            if (i >= count) break
            if (c == unChar || Character.isDigit(c)) {
                i++
                rep++
            } else if (c == sepChar) {
                rep++
            }
        }
        return rep
    }

    /**
     * Counts only slots ('X' or digits), so "XXX-XX" gives 5 and other characters are ignored.
     */
    fun countPlaceholderChars(): Int {
        var rep = 0
        var i = 0
        val t = target as String
        while (i < t.length) {
            if (t[i] == unChar || Character.isDigit(t[i])) rep++
            i++
        }
        return rep
    }

    /**
     * Walks the template, putting user digits into slots in order and copying separators. For
     * "XXX-XX" and "1234": 1, 2, 3, '-', 4, then the digits run out and the slot's own 'X' is
     * kept, giving "123-4X". Template characters that are neither slot nor separator are dropped,
     * and extra user digits are ignored.
     */
    fun fillPlaceholders(userDigits: String): String {
        var i = 0
        return StringBuilder().apply {
            val t = target as String
            t.forEach { c ->
                when {
                    c == sepChar -> append(sepChar)
                    c == unChar || Character.isDigit(c) -> {
                        if (i < userDigits.length) {
                            append(userDigits[i])
                            i++
                        } else {
                            append(c)
                        }
                    }
                }
            }
        }.toString()
    }

    /**
     * Kind 7 opens the shared latch; any other kind expects target to be another MultiTask whose
     * target is a PendingTask, and resumes that task's owner.
     */
    override fun onSuccess(result: Any?) {
        when(this.kind) {
            7 -> (this@MultiTask.target as CountDownLatch).countDown()
            else -> {
                val c = (this@MultiTask.target as MultiTask).target as PendingTask
                c.owner.resume()
            }
        }
        
    }

    /**
     * Failure also opens the latch, so a waiter is released whichever way the task ends; target
     * must be a CountDownLatch.
     */
    override fun onFailure(exception: Exception) {
        (this@MultiTask.target as CountDownLatch).countDown()
    }

    /**
     * Creates a fresh worker from the Scheduler in target, schedules the action through a wrapper
     * that also receives that worker, and returns the worker to the caller.
     */
    override fun call(t: Any?): Any? {
        val action = t as Action0
        val worker = (this@MultiTask.target as Scheduler).createWorker()
        worker.schedule(rx.internal.util.e(action, worker))
        return worker
    }

    /**
     * Kind 5 runs the stored Action0 and ignores value. Otherwise value is the loaded file:
     * non-null shows the image and hides the placeholder; null shows placeholder and error, hides
     * the loading view, and makes the image INVISIBLE so it still keeps its layout space.
     */
    override fun accept(value: Any?) {
        when (this.kind) {
            5 -> (this@MultiTask.target as Action0).call()
            else -> {
                val file = value as File?
                val view = this@MultiTask.target as ScaledImageLayoutView
                if (file != null) {
                    view.placeholderView.visibility = View.GONE
                    view.scaleImageView.visibility = View.VISIBLE
                    view.scaleImageView.setImageFile(file.absolutePath)
                } else {
                    view.scaleImageView.visibility = View.INVISIBLE
                    view.placeholderView.visibility = View.VISIBLE
                    view.errorView.visibility = View.VISIBLE
                    view.loadingView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Loads the raw resource at priority 1 and registers a listener with the returned ID and a
     * volume clamped to [0, 1]; min(1, 1) then max(0, 1) gives 1f.
     */
    fun loadSound(inputId: Int) {
        val streamId = (target as SoundPool).load(AppContextHolder.app, inputId, 1)
        (this@MultiTask.target as SoundPool).setOnLoadCompleteListener(SoundLoadedListener(streamId, Math.max(0f, Math.min(1f, 1f))))
    }

    /**
     * Kind 14 allocates the class through UnsafeAllocator without running any constructor; any
     * failure is rethrown as RuntimeException with a hint.
     */
    override fun construct(): Any? {
        return when (this@MultiTask.kind) {
            14 -> {
                val clazz = this@MultiTask.target as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + clazz + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }

            else -> {
                // Other kinds call the stored no-arg constructor; for InvocationTargetException
                // the cause is wrapped, so the constructor's own exception is reported.
                val constructor = this@MultiTask.target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
        }
    }

    override fun a(
        splitter: w_2,
        sequence: CharSequence
    ): MutableIterator<Any?> {
        return t_2(this, splitter, sequence, 0)
    }

    /**
     * With a count of 1, only the first of onSuccess, onFailure or release changes the latch;
     * later countDown calls at zero have no effect.
     */
    override fun release() {
        (this@MultiTask.target as CountDownLatch).countDown()
    }

    override fun f(
        contents: String?,
        format: BarcodeFormat?,
        hints: EnumMap<*, *>?
    ): CodeMatrix {
        // A null format also fails this check, and the message shows "null".
        if (format != BarcodeFormat.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }

        // Transform a UPC-A code into the unextended version of a EAN-13 code, and encode it
        return (this@MultiTask.target as Ean13Encoder).f("0$contents",
            BarcodeFormat.EAN_13, hints)
    }
    /**
     * Appends "key=value" to the list in target; only the value is URL-encoded as UTF-8, so ("q",
     * "a b") gives "q=a+b", and the key is used as is.
     */
    override fun addQueryParam(key: String, value: String) {
        (target as ArrayList<String>).add(String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8")))
    }

    constructor(action: String, parameters: Bundle?) {
        this.kind = 9
        // A null bundle becomes an empty one. Gaming actions use the "fb.gg" host with
        // "dialog/<action>"; all other actions use the versioned dialog path.
        val params: Bundle = parameters ?: Bundle()
        // The action must equal a GamingAction rawValue exactly; any other string gets the
        // versioned dialog path.
        this@MultiTask.target = if (GamingAction.values().map { it.rawValue }.contains(action)) {
            Utility.buildUri(String.format("%s", "fb.gg"), "dialog/$action", params)
        } else {
            Utility.buildUri(ServerProtocol.getDialogAuthority(), "${SdkSettings.apiVersion()}/dialog/$action", params)
        }
    }

    /**
     * Kind 3 instance whose template is read by the placeholder methods.
     */
    constructor(template: String) {
        this.kind = 3
        this@MultiTask.target = template
    }

    override fun i(member: AnnotatedMember?): Any? {
        return ((this@MultiTask.target as H_2).d).findViews(member)
    }

    /**
     * If the session has expired by time, a new one is flagged and the tracker reset;
     * lastActivityTime is then updated either way. A flag left from an earlier check also starts a
     * session here.
     */
    fun onSessionResume(time: Long, flag: Boolean) {
        val t = target as AnalyticsComponent
        t.checkOnWorker()
        t.checkInitialized()
        if (t.prefs().isSessionExpired(time)) {
            t.prefs().startNewSession.set(true)
            (t.host as AnalyticsHost).sessionTracker().resetSession()
        }
        t.prefs().lastActivityTime.set(time)
        if (t.prefs().startNewSession.get()) {
            startSession(time)
        }
    }

    /**
     * Uses the current wall-clock time; a session starts here only when the process importance is
     * 100 (IMPORTANCE_FOREGROUND), otherwise the flag stays set for the next onSessionResume.
     */
    fun checkSessionStart() {
        val t = target as AnalyticsComponent
        t.checkOnWorker()
        val prefs = t.prefs()
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            t.prefs().startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                t.logger().debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Nothing happens while the host is disabled, so the new-session flag stays set.
     */
    fun startSession(time: Long) {
        val t = target as AnalyticsComponent
        t.checkOnWorker()
        val host = t.host as AnalyticsHost
        if (host.isEnabled()) {
            t.prefs().lastActivityTime.set(time)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            t.logger().debug.logValue(elapsedRealtime, "Session started, time")
            // Session ID is time in whole seconds: 12345678 ms gives 12345.
            val sessionId = time / 1000
            t.events().setUserProperty("auto", time, sessionId, "_sid")
            t.prefs().sessionId.set(sessionId)
            // Clearing the flag stops later resumes from starting a second session until the next
            // expiry.
            t.prefs().startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            t.events().logEvent(time, bundle, "auto", "_s")
            val ffr = t.prefs().ffr.get()
            // The "_ssr" event is logged only when the stored ffr value is non-empty.
            if (!TextUtils.isEmpty(ffr)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", ffr)
                t.events().logEvent(time, bundle2, "auto", "_ssr")
            }
        }
    }
}
