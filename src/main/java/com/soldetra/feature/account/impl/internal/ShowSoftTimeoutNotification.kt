/*
 * Shows an indefinite Snackbar on the activity's content view with a layer-specific message and an
 * action that calls onActionClick, and returns that Snackbar. Layers other than ALL_ACCOUNTS and
 * BUTTON get nothing and a null result.
 */
package com.soldetra.feature.account.impl.internal

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.internal.GoogleAuthManagerImpl.Layer
import timber.log.Timber

internal fun showSoftTimeoutNotification(
    activity: Activity,
    layer: Layer,
    manager: GoogleAuthManagerImpl,
    onActionClick: () -> Unit,
): Snackbar? {
    // Sits outside the try, so a missing content view throws to the caller instead of falling back
    // to a Toast.
    val contentView = ActivityCompat.requireViewById<View>(activity, android.R.id.content)

    val (message, actionLabel) =
        when (layer) {
            Layer.ALL_ACCOUNTS ->
                manager.context.getString(R.string.google_auth_popup_pending_msg) to
                        manager.context.getString(R.string.google_auth_use_another_account)

            Layer.BUTTON ->
                manager.context.getString(R.string.google_auth_spinner_timeout_msg) to
                        manager.context.getString(R.string.google_auth_use_another_account)

            else -> return null
        }

    return try {
        Snackbar.make(contentView, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(actionLabel) { onActionClick() }
            .also { it.show() }
    } catch (e: Exception) {
        Timber.w(e, "GoogleAuth Snackbar failed, using Toast")
        // The fallback Toast has no action, so onActionClick cannot fire, and null is returned as
        // for unsupported layers.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        null
    }
}
