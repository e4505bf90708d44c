package util.compat

/**
 * The Android API level read from android.os.Build.VERSION.SDK_INT by reflection, or null when
 * the code does not run on Android.
 */
object AndroidVersion {
    @JvmField
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }
}
