/*
 * Collects unrelated static helpers: a Jackson ignore-checker factory, an include/ignore
 * membership test, one-time Firebase notification delegation setup, HyBooster-gated debug logging,
 * route navigation, completing a Play services task from a Status, and a Facebook staging-resource
 * upload request. navigateTo is the only method that touches the companion fields, filling
 * firebaseMessaging lazily under a class lock and then routing through it.
 */
package app.navigation

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import androidx.collection.ArraySet

import cn.com.cyvonex.libs.hybooster.HyBooster

import app.async.DelayedTask
import app.config.RouterConfig
import app.support.PlatformHelper

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequest.ParcelableResourceWithMimeType
import com.facebook.HttpMethod
import com.fasterxml.jackson.databind.util.IgnorePropertiesUtil.Checker
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.messaging.p_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.FileNotFoundException

abstract class NavigationHelper {
    companion object {
        /**
         * Fallback router for navigateTo; it stays null until that path first copies
         * RouterConfig.config into it.
         */
        @JvmField
        var firebaseMessaging: p_2? = null

        @JvmField
        var routerClass: Class<*>? = null

        /**
         * Returns null when set2 is null and set is null or empty. A non-null but empty set2 still
         * builds a Checker, so (emptySet(), null) gives null but (null, emptySet()) does not.
         */
        @JvmStatic
        fun createIgnoreChecker(set: Set<String>?, set2: Set<String>?): Checker? {
            if (set2 != null || (set != null && !set.isEmpty())) {
                return Checker.construct(set, set2)
            }
            return null
        }

        @JvmStatic
        fun initMessagingDelegation(context: Context) {
            // Skips everything once the messaging preferences mark proxy_notification_initialized
            // as true.
            if (PlatformHelper.getMessagingPreferences(context).getBoolean("proxy_notification_initialized", false)) {
                return
            }
            // Stays true unless manifest meta-data, read with flag 128 (GET_META_DATA), sets it
            // false; a missing package also keeps it true.
            var isNotificationDelegationEnabled = true
            try {
                val applicationContext = context.applicationContext
                val packageManager = applicationContext.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 128)
                    if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        isNotificationDelegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Without package info the delegation stays enabled.
            }
            // Only API 29 and up run DelayedTask, on the calling thread, with the flag and a new
            // task source that is not returned to the caller.
            if (Build.VERSION.SDK_INT >= 29) {
                val responseBody2 = TaskCompletionSource<Any?>()
                DelayedTask(context, isNotificationDelegationEnabled, responseBody2).run()
                return
            }
            Tasks.forResult(null)
        }

        // True when the value is in the ignore collection or missing from the include collection.
        @JvmStatic
        fun isAllowed(str: String?, collection: Collection<String?>?, collection2: Collection<String?>?): Boolean {
            // Both null gives false; only collection gives membership in it; only collection2
            // gives absence from it. With both, presence in collection wins, so "a" with {"a"} and
            // {"a"} gives true.
            if (collection == null && collection2 == null) {
                return false
            }
            if (collection2 == null) {
                return collection!!.contains(str)
            }
            if (collection == null) {
                return !collection2.contains(str)
            }
            return !collection2.contains(str) || collection.contains(str)
        }

        @JvmStatic
        fun logDebug(str: String?) {
            if (TextUtils.isEmpty(str)) {
                return
            }
            // Logs at error level under the tag HyboosterLog, and only while the HyBooster debug
            // flag is on.
            if (HyBooster.getInstance().getDebugModel()) {
                Log.e("HyboosterLog", str!!)
            }
        }

        @JvmStatic
        fun navigateTo(context: Context, str: String?) {
            if (TextUtils.isEmpty(str)) {
                return
            }
            var route: String = str!!
            val arraySet: ArraySet<String>? = LessonAction.routePrefixes
            if (arraySet != null && !arraySet.isEmpty()) {
                for (i in 0 until arraySet.size) {
                    val valueAt = arraySet.valueAt(i)
                    if (route.startsWith(valueAt)) {
                        route = route.replace(valueAt, "aistudy")
                        break
                    }
                }
            }
            var z = false
            // Any reflective failure, including a non-Boolean result, is caught and leaves z
            // false, which hands the route to the router below.
            try {
                val cls = Class.forName("")
                z = cls.getMethod("navigation", String::class.java, Context::class.java).invoke(cls, route, context) as Boolean
            } catch (e: Exception) {
                e.message
            }
            if (z) {
                return
            }
            // Copies RouterConfig.config into the shared field once under a class lock; if it is
            // still null, the !! below throws NullPointerException.
            val router = synchronized(NavigationHelper::class.java) {
                if (firebaseMessaging == null) {
                    firebaseMessaging = RouterConfig.config
                }
                firebaseMessaging
            }
            router!!.build(route).navigation(context)
        }

        /**
         * Completes the source with o on success, or else with an exception built from status. A
         * source completes only once, so a second call on the same source throws.
         */
        @JvmStatic
        fun deliverResult(status: Status, o: Parcelable?, responseBody2: TaskCompletionSource<Any?>) {
            if (status.isSuccess) {
                responseBody2.setResult(o)
            } else {
                responseBody2.setException(com.google.android.gms.common.internal.ApiExceptionUtil.fromStatus(status))
            }
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun buildStagingResourceRequest(token: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
            val path = imageUri.path
            if ("file".equals(imageUri.scheme, ignoreCase = true) && path != null) {
                // Scheme checks ignore case; 0x10000000 is MODE_READ_ONLY, and a missing file
                // throws FileNotFoundException.
                val descriptor = ParcelFileDescriptor.open(File(path), 0x10000000)
                val resource = ParcelableResourceWithMimeType(descriptor, "image/png")
                val bundle = Bundle(1)
                bundle.putParcelable("file", resource)
                return GraphRequest(token, "me/staging_resources", bundle, HttpMethod.POST, callback)
            }
            // Other schemes, and file Uris with a null path, end here. Both accepted branches
            // label the upload image/png and POST it to me/staging_resources.
            if (!"content".equals(imageUri.scheme, ignoreCase = true)) {
                throw FacebookException("The image Uri must be either a file:// or content:// Uri")
            }
            val resource = ParcelableResourceWithMimeType(imageUri, "image/png")
            val bundle = Bundle(1)
            bundle.putParcelable("file", resource)
            return GraphRequest(token, "me/staging_resources", bundle, HttpMethod.POST, callback)
        }
    }
}
