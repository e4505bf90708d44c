/*
 * Routes taps in the update dialog by a fixed mode. A tap on the backdrop closes the dialog unless
 * the update is forced. The update button opens the update link in another app. Any other mode
 * closes the dialog. Both closing paths call dismiss first and then the fragment's onDismiss
 * callback.
 */
package com.soldetra.core.designsystem.version

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.soldetra.core.designsystem.R
import timber.log.Timber

// Click modes: tap outside the content, update button, close button
internal const val VIEW_ROOT = 0
internal const val VIEW_CONFIRM = 1
internal const val VIEW_CANCEL = 2

class UpdateDialogClickListener(
    private val fragment: UpdateDialogFragment,
    private val mode: Int,
) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                VIEW_ROOT -> {
                    // A missing status or a null forceStatus counts as not forced, so the backdrop
                    // tap closes the dialog.
                    val isForce = fragment.versionStatus?.forceStatus ?: false
                    if (!isForce) {
                        fragment.dismiss()
                        fragment.onDismiss?.invoke()
                    }
                }
                VIEW_CONFIRM -> {
                    val updateUrl = fragment.versionStatus?.updateUrl
                    if (!updateUrl.isNullOrBlank()) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
                            fragment.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Timber.w(e, "Failed to open update URL: $updateUrl")
                            Toast.makeText(fragment.context, R.string.update_download_error, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // A blank or missing URL shows the same error toast as a failed launch,
                        // and the dialog stays open in both cases.
                        Toast.makeText(fragment.context, R.string.update_download_error, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    // Covers VIEW_CANCEL and any mode value other than the two above.
                    fragment.dismiss()
                    fragment.onDismiss?.invoke()
                }
            }
        }
    }
