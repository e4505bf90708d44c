/*
 * Gathers unrelated static helpers for UI layout, system bars, Facebook event persistence, Unity
 * messaging and loading the Google Maps creator, all reachable from Java through JvmStatic and
 * JvmField. The maps path runs in order: loadCreator obtains a module context from
 * loadMapsContext, instantiates a class from that context's class loader with newInstanceOf, wraps
 * the result as a MapCreator and sends it one initialization transaction. The two public fields
 * mapsContext and creator cache those results across calls, and unityPlayerClass caches the
 * reflected Unity class. loadPersistedEvents and savePersistedEvents share one private file, and
 * every load deletes it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.bridge2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.TintContextWrapper
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import app.util2.DynamiteLoader
import appcontext.AppContextHolder
import remote.MapCreator
import com.facebook.appevents.PersistedEvents
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.RuntimeRemoteException

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Formatter
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger

/**
 * 界面、系统及第三方 SDK（Facebook 事件、Unity、Google 地图）相关的工具方法。
 */
object SdkUtils {

    @JvmStatic
    fun getActionBarSize(activity: Activity): Int {
        // Receives the resolved theme attribute; its data holds a packed dimension value, not
        // pixels.
        val tv = TypedValue()
        // Returns 0 when the theme defines no action bar size. Otherwise
        // complexToDimensionPixelSize converts the packed value to whole pixels using the display
        // density.
        return if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
        } else 0
    }
    @JvmStatic
    fun findActivity(context: Context?): Activity? = unwrapActivity(context)

    @JvmStatic
    fun findAppCompatActivity(context: Context?): AppCompatActivity? {
        // Walks only AppCompat ContextThemeWrapper layers. Any other wrapper type stops the search
        // with null, unlike unwrapActivity, which unwraps every ContextWrapper.
        if (context == null) return null
        if (context is AppCompatActivity) return context
        if (context is ContextThemeWrapper) return findAppCompatActivity(context.baseContext)
        return null
    }

    @JvmStatic
    fun isLandscape(activity: Activity): Boolean {
        // Relies only on display rotation relative to the device's natural orientation, not on
        // comparing window width and height.
        @Suppress("DEPRECATION")
        return activity.windowManager.defaultDisplay.rotation == android.view.Surface.ROTATION_90 ||
                activity.windowManager.defaultDisplay.rotation == android.view.Surface.ROTATION_270
    }

    @JvmStatic
    fun createRoundedIcon(radius: Int): RoundedBitmapDrawable? {
        // Loads a platform image through the app-wide context held by AppContextHolder. It returns
        // null if no drawable comes back.
        val drawable = ContextCompat.getDrawable(
            AppContextHolder.context,
            android.R.drawable.ic_menu_report_image
        ) ?: return null

        // Bitmap drawables are used directly. Any other drawable is drawn once onto a new ARGB
        // bitmap at its intrinsic size.
        val bitmap = when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            else -> {
                val bmp = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bmp)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bmp
            }
        }

        return RoundedBitmapDrawableFactory.create(
            AppContextHolder.context.resources,
            bitmap
        ).apply {
            // The radius is used as a pixel value with no density scaling, so 8 gives an 8 px
            // corner on every screen.
            cornerRadius = radius.toFloat()
        }
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Fills the metrics from the default display through the deprecated getMetrics call.
        val metrics = DisplayMetrics().also { wm.defaultDisplay.getMetrics(it) }
        return metrics.widthPixels
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's dimension resource by name. getIdentifier returns 0 when it is
        // missing, so the height is then reported as 0.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    @JvmStatic
    fun hideSystemUi(context: Context) {
        // Does nothing when no Activity can be found by unwrapping the context.
        findActivity(context) ?: return
        // Both branches request immersive mode with the navigation bar hidden. API 29 and newer
        // adds the fullscreen layout flag; older versions add the hide-navigation layout flag
        // instead.
        if (Build.VERSION.SDK_INT >= 29) {
            findActivity(context)!!.window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        } else {
            findActivity(context)!!.window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Synchronized so that two concurrent loads cannot both read the same file before either
     * deletes it.
     */
    @JvmStatic
    @Synchronized
    internal fun loadPersistedEvents(): PersistedEvents {
        val ctx = FacebookSdk.getApplicationContext()
        var persistedEvents: PersistedEvents? = null
        var ois: ObjectInputStream? = null
        var buffer: BufferedInputStream? = null

        try {
            buffer = BufferedInputStream(
                ctx.openFileInput("AppEventsLogger.persistedevents")
            )
            // Reads the file through an AnimationEndCallback wrapper used as the
            // ObjectInputStream.
            ois = AnimationEndCallback(buffer)
            // A missing file leaves persistedEvents null. Other failures are logged and also leave
            // it null.
            persistedEvents = ois!!.readObject() as PersistedEvents
        } catch (_: FileNotFoundException) {
            // No events file has been written yet
        } catch (e: Exception) {
            android.util.Log.w("u.e", "Got unexpected exception while reading events: ", e)
        } finally {
            Utility.closeQuietly(ois)
            Utility.closeQuietly(buffer)
            try {
                // Runs after every read attempt, successful or not. Loading therefore consumes the
                // stored events, and anything not saved again is lost.
                ctx.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (e: Exception) {
                android.util.Log.w("u.e", "Got unexpected exception when removing events file: ", e)
            }
        }

        // Callers always receive an object. It is empty when there was no file or reading failed.
        return persistedEvents ?: PersistedEvents()
    }

    @JvmStatic
    internal fun savePersistedEvents(events: PersistedEvents) {
        val ctx = FacebookSdk.getApplicationContext()
        var oos: ObjectOutputStream? = null
        try {
            val buffer = BufferedOutputStream(
                ctx.openFileOutput("AppEventsLogger.persistedevents", Context.MODE_PRIVATE)
            )
            // The buffer is closed only through oos, which wraps it.
            oos = ObjectOutputStream(buffer)
            oos.writeObject(events)
        } catch (e: Throwable) {
            android.util.Log.w("u.e", "Got unexpected exception while persisting events: ", e)
            try {
                // Removes the file after a failed write so that a partly written file is not read
                // back by loadPersistedEvents.
                ctx.getFileStreamPath("AppEventsLogger.persistedevents").delete()
            } catch (_: Exception) {
                // Ignore
            }
        } finally {
            Utility.closeQuietly(oos)
        }
    }

    @JvmStatic
    fun unwrapActivity(context: Context?): Activity? {
        // Recursively unwraps wrapper layers until an Activity is found. The chain ends with null
        // at a non-wrapper context or a null base.
        if (context == null) return null
        if (context is Activity) return context
        if (context is TintContextWrapper) return unwrapActivity(context.baseContext)
        if (context is ContextWrapper) return unwrapActivity(context.baseContext)
        return null
    }

    @JvmStatic
    fun sendUnityMessage(message: String, parameter: String) {
        try {
            // The Unity player class is looked up once and kept in unityPlayerClass for later
            // calls.
            if (unityPlayerClass == null) {
                unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
            }
            // Calls the static UnitySendMessage reflectively, targeting the fixed Unity object
            // name "UnityFacebookSDKPlugin".
            unityPlayerClass!!.getMethod(
                "UnitySendMessage",
                String::class.java,
                String::class.java,
                String::class.java
            ).invoke(unityPlayerClass, "UnityFacebookSDKPlugin", message, parameter)
        } catch (e: Exception) {
            // Every failure is logged and swallowed, including the case where the Unity class is
            // absent, so callers never see an exception.
            android.util.Log.e("u.e", "Failed to send message to Unity", e)
        }
    }

    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        // Seconds and minutes wrap at 60 but hours do not. For example, 3,725,000 ms gives 1 h, 2
        // min, 5 s.
        val seconds = (durationMs / 1000) % 60
        val minutes = (durationMs / (1000 * 60)) % 60
        val hours = (durationMs / (1000 * 60 * 60))

        val stringBuilder = StringBuilder()
        val formatter = Formatter(stringBuilder, Locale.getDefault())

        // Hours appear only when nonzero. 3,725,000 ms formats as 1:02:05, while 65,000 ms formats
        // as 01:05.
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * Lazily filled by sendUnityMessage and null until the first successful lookup.
     */
    @JvmField
    var unityPlayerClass: Class<*>? = null


    /**
     * Cache for loadMapsContext. It stays null while loading fails.
     */
    @JvmField
    var mapsContext: Context? = null

    /**
     * Cache for loadCreator. Once it is set, later calls return it without any checks or
     * transactions.
     */
    @JvmField
    var creator: MapCreator? = null

    @JvmStatic
    @Throws(GooglePlayServicesNotAvailableException::class)
    fun loadCreator(context: Context): MapCreator? {
        Preconditions.checkNotNull(context)
        android.util.Log.d("e", "preferredRenderer: " + "null")
        var creator = this.creator
        if (creator == null) {
            GoogleApiAvailabilityLight.getInstance()
            // A nonzero status means services are missing or older than the minimum version passed
            // here, and that status is thrown inside GooglePlayServicesNotAvailableException.
            val availability =
                GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, 13400000)
            if (availability != 0) {
                throw GooglePlayServicesNotAvailableException(availability)
            }
            android.util.Log.i("e", "Making Creator dynamically")
            val classLoader = loadMapsContext(context)!!.classLoader
            val instance = try {
                Preconditions.checkNotNull(classLoader)
                // The implementation class must come from the maps context's class loader, not
                // from the app's own loader.
                val creatorClass = classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl")
                newInstanceOf(creatorClass)
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl")
            }
            val iBinder =
                (instance as android.os.IBinder?)
            creator = if (iBinder == null) {
                null
            } else {
                // A same-process binder may already implement MapCreator. Otherwise the binder is
                // wrapped in a proxy under the ICreator descriptor.
                val queryLocalInterface: android.os.IInterface? =
                    iBinder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
                if (queryLocalInterface is MapCreator) {
                    queryLocalInterface
                } else MapCreator(iBinder, "com.google.android.gms.maps.internal.ICreator", 1)
            }
            this.creator = creator


            try {
                // Passes the maps context's resources, wrapped as a binder, into the creator's
                // initialization call.
                val resourcesWrapper = ObjectWrapper.wrap(loadMapsContext(context)!!.resources)
                creator!!.transact(
                    creator.createParcel().also {
                        it.writeStrongBinder(resourcesWrapper.asBinder())
                        it.writeInt(12451000)
                    },
                    6
                )
            } catch (e: RemoteException) {
                // Rethrows remote failures as the unchecked RuntimeRemoteException, so callers
                // need not catch RemoteException.
                throw RuntimeRemoteException(e)
            }

            return creator
        }
        return creator
    }

    @JvmStatic
    fun formatMessage(template: String, vararg args: Any?): String {
        // The vararg array is overwritten in place with the string form of each argument.
        @Suppress("UNCHECKED_CAST")
        val argsArray = args as Array<Any?>
        for (i in argsArray.indices) {
            var obj = argsArray[i]
            argsArray[i] = when (obj) {
                null -> "null"
                else -> try {
                    obj.toString()
                } catch (e: Exception) {
                    // When toString throws, the argument becomes "<Class@hash threw
                    // ExceptionClass>" and a warning is logged instead of failing the whole
                    // message.
                    val objectToString = obj.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(obj))
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for $objectToString",
                            e
                        )
                    "<$objectToString threw ${e.javaClass.name}>"
                }
            }
        }

        // The capacity is only an estimate: the template plus 16 characters per argument.
        val builder = StringBuilder(template.length + 16 * argsArray.size)
        var templateStart = 0
        var i = 0
        // Fills %s placeholders left to right. Placeholders left over after the last argument stay
        // as literal %s, so "a %s b %s" with one argument 1 gives "a 1 b %s".
        while (i < argsArray.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) break

            builder.append(template, templateStart, placeholderStart)
            builder.append(argsArray[i])
            templateStart = placeholderStart + 2
            i++
        }

        builder.append(template, templateStart, template.length)

        // Arguments left over after the last placeholder are appended in brackets, so "x=%s" with
        // 1, 2, 3 gives "x=1 [2, 3]".
        if (i < argsArray.size) {
            builder.append(" [")
            builder.append(argsArray[i++])
            while (i < argsArray.size) {
                builder.append(", ")
                builder.append(argsArray[i++])
            }
            builder.append(']')
        }

        return builder.toString()
    }

    @JvmStatic
    fun loadMapsContext(context: Context): Context? {
        // Returns the cached context when present. A null result is also stored, so the next call
        // tries loading again.
        val cachedContext = mapsContext
        if (cachedContext == null) {
            context.applicationContext
            var moduleContext: Context? = null
            try {
                // The first choice is the maps dynamite module's own context.
                moduleContext = DynamiteLoader.loadModule(
                    context, DynamiteLoader.preferredVersion, "com.google.android.gms.maps_dynamite"
                )!!.moduleContext
            } catch (e: Exception) {
                if ("com.google.android.gms.maps_dynamite".equals("com.google.android.gms.maps_dynamite")) {
                    android.util.Log.e("e", "Failed to load maps module, use pre-Chimera", e)
                    GoogleApiAvailabilityLight.getInstance()
                    moduleContext = try {
                        // If the module fails to load, falls back to a package context of Google
                        // Play services. It yields null if that package is not installed.
                        context.createPackageContext("com.google.android.gms", 3)
                    } catch (e3: PackageManager.NameNotFoundException) {
                        null
                    }
                } else {
                    try {
                        android.util.Log.d("e", "Attempting to load maps_dynamite again.")
                        moduleContext = DynamiteLoader.loadModule(
                            context,
                            DynamiteLoader.preferredVersion,
                            "com.google.android.gms.maps_dynamite"
                        )!!.moduleContext
                    } catch (e2: Exception) {
                        android.util.Log.e("e", "Failed to load maps module, use pre-Chimera", e2)
                        GoogleApiAvailabilityLight.getInstance()
                        moduleContext = try {
                            context.createPackageContext("com.google.android.gms", 3)
                        } catch (e3: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                }
            }
            mapsContext = moduleContext
            return moduleContext
        }
        return cachedContext
    }

    @JvmStatic
    fun newInstanceOf(clazz: Class<*>): Any? {
        try {
            // Requires an accessible no-argument constructor.
            return clazz.newInstance()
        } catch (e: InstantiationException) {
            // Reflection failures become IllegalStateException messages naming the class, which
            // loadCreator lets propagate to its caller.
            val valueOf = clazz.name
            throw IllegalStateException(
                if (valueOf.length != 0) "Unable to instantiate the dynamic class ".plus(valueOf) else "Unable to instantiate the dynamic class "
            )
        } catch (e2: IllegalAccessException) {
            val valueOf = clazz.name
            throw IllegalStateException(
                if (valueOf.length != 0) "Unable to call the default constructor of ".plus(valueOf) else "Unable to call the default constructor of "
            )
        }
    }
}
