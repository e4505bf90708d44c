package app.util2

import android.content.Context
import com.google.android.gms.dynamite.DynamiteModule

/**
 * Entry to Google Play services' dynamite modules: version lookups and module loads.
 */
object DynamiteLoader {
    /** The policy the maps module is loaded with: the remote module when there is one. */
    @JvmField
    val preferredVersion: DynamiteModule.VersionPolicy = DynamiteModule.PREFER_REMOTE

    @JvmStatic
    @Throws(DynamiteModule.LoadingException::class)
    fun loadModule(context: Context, policy: DynamiteModule.VersionPolicy, moduleId: String): DynamiteModule? =
        DynamiteModule.load(context, policy, moduleId)

    @JvmStatic
    fun getLocalVersion(context: Context, moduleId: String): Int = DynamiteModule.getLocalVersion(context, moduleId)

    /** The public lookup never forces a staged module, so forceStaging only documents the request. */
    @JvmStatic
    fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int =
        DynamiteModule.getRemoteVersion(context, moduleId)
}
