package com.soldetra.everyday.deeplink

import android.app.Application
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import app.deeplink.DeepLinkHandler
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

object InstallReferrerHelper {

    /**
     * Fetches the install referrer using the Google Play Install Referrer API.
     * If the referrer contains a dinoai:// deep link, saves it for later handling.
     *
     * Only runs once (guarded by SharedPrefs flag).
     */
    suspend fun fetchIfNeeded(context: Application): String? {
        val prefs = context.getSharedPreferences("install_referrer_prefs", android.content.Context.MODE_PRIVATE)
        if (prefs.getBoolean("referrer_fetched", false)) {
            Timber.d("InstallReferrer: Referrer already fetched, skip")
            return null
        }

        // After 3000 ms withTimeoutOrNull yields null and cancels the inner coroutine, which runs
        // the invokeOnCancellation handler to close the client.
        val referrerUrl = withTimeoutOrNull(3000L) {
            suspendCancellableCoroutine<String?> { cont ->
                val client = InstallReferrerClient.newBuilder(context).build()
                cont.invokeOnCancellation { runCatching { client.endConnection() } }

                client.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // The isActive check keeps a late callback from resuming a continuation
                        // already cancelled by the timeout or already resumed.
                        if (cont.isActive) {
                            try {
                                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                    val details = client.installReferrer
                                    val ref = details.installReferrer
                                    // The connection is closed before resuming, so the client is
                                    // not left open once the result is handed back.
                                    client.endConnection()
                                    cont.resume(ref)
                                } else {
                                    client.endConnection()
                                    cont.resume(null)
                                }
                            } catch (e: Exception) {
                                runCatching { client.endConnection() }
                                cont.resume(null)
                            }
                        }
                    }

                    // A disconnect reported before setup finishes counts as having no referrer.
                    override fun onInstallReferrerServiceDisconnected() {
                        if (cont.isActive) cont.resume(null)
                    }
                })
            }
        }

        // Mark as fetched so we don't re-query on next launch
        prefs.edit().putBoolean("referrer_fetched", true).apply()

        // The flag is already written at this point, so a null or blank result is final and later
        // launches will not query again.
        if (referrerUrl.isNullOrBlank()) {
            Timber.d("InstallReferrer: No referrer or timeout")
            return null
        }

        Timber.i("InstallReferrer: Raw referrer: $referrerUrl")

        // The referrer may be URL-encoded
        val decodedReferrer = Uri.decode(referrerUrl)
        val deepLinkRaw = if (decodedReferrer.startsWith("dinoai://")) {
            decodedReferrer
        } else {
            // Other params may be mixed in, try extracting the dinoai:// portion
            val parts = decodedReferrer.split("&").map { it.trim() }
            parts.firstOrNull { it.startsWith("dinoai://") }
        }

        if (deepLinkRaw != null) {
            DeepLinkHandler.savePendingDeepLink(context, deepLinkRaw)
            Timber.i("InstallReferrer: Saved pending deep link via DeepLinkHandler: $deepLinkRaw")
            return deepLinkRaw
        }

        return null
    }
}
