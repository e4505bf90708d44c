/*
 * Unregisters a launcher and ignores any exception from it.
 */
package com.soldetra.feature.account.impl.internal

import androidx.activity.result.ActivityResultLauncher

internal fun <T> unregisterOnCancel(launcher: ActivityResultLauncher<T>) {
    runCatching { launcher.unregister() }
}
