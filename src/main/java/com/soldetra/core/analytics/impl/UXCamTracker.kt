/*
 * Sends analytics events, user identity and session controls to the UXCam SDK, and masks marked
 * views in its screen recordings. initialize() starts the SDK at most once and returns before
 * UXCam confirms the key; a listener records that result later. It also registers lifecycle
 * callbacks that walk each resumed activity's views and each newly created fragment view,
 * occluding views tagged with the marker string. The forwarding methods check neither started nor
 * verified, and they log and swallow any exception rather than throw.
 */
package com.soldetra.core.analytics.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.soldetra.core.analytics.AnalyticsDebug
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.analytics.UXCamAppKey
import com.uxcam.OnVerificationListener
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class UXCamTracker @Inject constructor(
    @ApplicationContext private val context: Context,
    @UXCamAppKey
    private val appKey: String,
    @AnalyticsDebug
    private val isDebug: Boolean,
) : EventLogger {
    /**
     * Set before the SDK call and never reset, so initialize() does not retry, even when startup
     * throws.
     */
    private val started = AtomicBoolean(false)
    /**
     * Written only by the verification listener, so it stays false until UXCam reports success and
     * returns to false after a failure.
     */
    private val verified = AtomicBoolean(false)

    fun initialize() {
        // This check runs before the compareAndSet, so a call made while the flag is off leaves
        // started at false, and a later call that finds the flag on can still start the SDK.
        if (!UXCamFeatureFlags.enabled) {
            Timber.tag(TAG).d(
                "UXCam disabled: device=%s, min=%s",
                Build.VERSION.RELEASE, UXCamFeatureFlags.minAndroidVersion
            )
            return
        }
        // Only the first caller that flips false to true continues; concurrent or repeated calls
        // return here.
        if (!started.compareAndSet(false, true)) return

        try {
            val builder = UXConfig.Builder(appKey)
                .enableAutomaticScreenNameTagging(true)
                .enableCrashHandling(false)

            if (isDebug) {
                @Suppress("DEPRECATION")
                builder.enableIntegrationLogging(true)
            }

            // The listener may fire after initialize() returns, so isVerified() can read false
            // right after a successful start.
            UXCam.startWithConfiguration(builder.build(), object : OnVerificationListener {
                override fun onVerificationSuccess() {
                    verified.set(true)
                    Timber.tag(TAG).d("verification succeeded, session=${UXCam.urlForCurrentSession()}")
                }

                override fun onVerificationFailed(errorMessage: String?) {
                    verified.set(false)
                    Timber.tag(TAG).w("verification failed: $errorMessage")
                }
            })
            // Masks all text fields for the whole session; tagged-view occlusion covers the
            // remaining sensitive views.
            UXCam.occludeAllTextFields(true)
            registerAutoViewOcclusion()
            // Only the first eight characters of the app key are written to the log.
            Timber.tag(TAG).d("UXCam SDK started (awaiting verification), debug=$isDebug, key=${appKey.take(8)}...")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "UXCam SDK initialization failed")
        }
    }

    /** Whether UXCam has verified the app key. */
    fun isVerified(): Boolean = verified.get()

    override fun logEvent(eventName: String, properties: Map<String, String>?) {
        try {
            // A null or empty map uses the single-argument overload, so logEvent("x", emptyMap())
            // becomes UXCam.logEvent("x").
            if (properties.isNullOrEmpty()) {
                UXCam.logEvent(eventName)
            } else {
                UXCam.logEvent(eventName, properties)
            }
            Timber.tag(TAG).d("event=$eventName, params=$properties")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "logEvent failed for $eventName")
        }
    }

    fun setUserIdentity(userId: String) {
        try {
            UXCam.setUserIdentity(userId)
            Timber.tag(TAG).d("setUserIdentity=${userId.take(8)}...")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "setUserIdentity failed")
        }
    }

    override fun setUserProperty(key: String, value: String) {
        try {
            UXCam.setUserProperty(key, value)
            Timber.tag(TAG).d("setUserProperty key=$key, value=$value")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "setUserProperty failed for $key")
        }
    }

    fun optOut() {
        try {
            UXCam.optOutOverall()
            Timber.tag(TAG).d("UXCam opted out (GDPR)")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "optOut failed")
        }
    }

    fun pauseScreenRecording() {
        try {
            UXCam.pauseScreenRecording()
            Timber.tag(TAG).d("screen recording paused")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "pauseScreenRecording failed")
        }
    }

    fun resumeScreenRecording() {
        try {
            UXCam.resumeScreenRecording()
            Timber.tag(TAG).d("screen recording resumed")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "resumeScreenRecording failed")
        }
    }

    fun stopSessionAndUploadData() {
        try {
            UXCam.stopSessionAndUploadData()
            Timber.tag(TAG).d("session stopped and data uploaded")
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "stopSessionAndUploadData failed")
        }
    }

    /**
     * Occludes from UXCam screen recordings every view in the hierarchy under
     * [root] whose tag is "UXCamOccludeSensitiveView".
     *
     * Usage: `sensitiveEditText.tag = "UXCamOccludeSensitiveView"`
     */
    fun occludeTaggedViews(root: View) {
        // Uses equals on the tag, so only a String tag equal to the marker matches; a view with no
        // tag or a non-string tag is skipped.
        if (root.tag == UXCAM_OCCLUDE_TAG) {
            @Suppress("DEPRECATION")
            UXCam.occludeSensitiveView(root)
        }
        // Also traverse children for nested tagged views
        if (root is ViewGroup) {
            // Walks depth-first, so the recursion goes as deep as the view hierarchy, and views
            // inside a tagged parent are visited too.
            for (i in 0 until root.childCount) {
                occludeTaggedViews(root.getChildAt(i))
            }
        }
    }

    private fun registerAutoViewOcclusion() {
        // If the context is not an Application, no callbacks are registered and auto-occlusion
        // stays off without any log.
        val app = context.applicationContext as? Application ?: return

        // Also occlude tagged views inside fragment views once they are created
        val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?,
            ) {
                // Posting delays the walk until after the current message finishes, so child views
                // added during the fragment's view creation are in place when it runs.
                v.post { occludeTaggedViews(v) }
            }
        }

        // Auto-occlude views marked with tag = "UXCamOccludeSensitiveView"
        // when an activity resumes and its view hierarchy is complete.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The runnable runs later, and the activity may have started finishing by then, so
                // it checks isFinishing before touching the views.
                activity.window.decorView.post {
                    if (!activity.isFinishing) {
                        occludeTaggedViews(activity.window.decorView)
                    }
                }
            }

            override fun onActivityCreated(activity: Activity, s: Bundle?) {
                if (activity is FragmentActivity) {
                    // The true argument also covers child fragments. The same callback object is
                    // registered on the manager of each FragmentActivity as it is created.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        fragmentCallbacks,
                        true
                    )
                }
            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                /* noop */
            }

            override fun onActivityStarted(activity: Activity) {

            }
        })
    }

    companion object {
        private const val TAG = "UXCamTrack"
        private const val UXCAM_OCCLUDE_TAG = "UXCamOccludeSensitiveView"

    }
}
