/*
 * Static helpers for building a Bundle for the Google ID credential request, showing an
 * AlertDialog whose parts appear only when their text is given, logging under a shared tag prefix,
 * converting dp to pixels, and checking indexes. In the index checks, checkFromToIndex takes its
 * single-bound messages from outOfBoundsMessage, while checkIndex builds its own.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import appcontext.AppContextHolder
import app.density.DensityHelper
import app.permission.DismissListener

internal object PresenterUtils {

    /**
     * The nonce is passed through even when null. The linked service ID and token scopes are
     * always null, and the verified phone number request is always off.
     */
    @JvmStatic
    fun buildCredentialRequestBundle(
        nonce: String?,
        filterByAuthorizedAccounts: Boolean,
        autoSelectEnabled: Boolean
    ): Bundle {
            return Bundle().apply {
                // 填入 Google API 控制台获得的服务器端 OAuth 2.0 客户端 ID
                putString(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
                    "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                )

                putString(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE",
                    nonce,
                )

                //  the primary toggle to control whether to check for and immediately return authorized Google Accounts on the user's device or not.
                putBoolean(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
                    filterByAuthorizedAccounts,
                )

                putString(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID",
                    null,
                )

                putStringArrayList(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
                    null,
                )

                putBoolean(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
                    false,
                )

                putBoolean(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
                    autoSelectEnabled,
                )
            }
    }
    /**
     * 显示自定义确认对话框
     */
    fun showConfirmDialog(
        context: Activity?,
        title: String?,
        content: String?,
        confirmText: String?,
        confirmListener: DialogInterface.OnClickListener?,
        cancelText: String?,
        cancelListener: DialogInterface.OnClickListener?,
        dismissListener: DismissListener
    ) {
        // A null or finishing activity shows nothing, and the dismiss listener is then never
        // called.
        if (context == null || context.isFinishing) return

        val builder = AlertDialog.Builder(context)

        // 设置标题
        if (title != null) builder.setTitle(title)
        // 设置内容
        if (content != null) builder.setMessage(content)
        // 设置确认按钮
        if (confirmText != null) {
            // A null listener still closes the dialog when the button is pressed.
            builder.setPositiveButton(confirmText, confirmListener)
        }
        // 设置取消按钮
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener)
        }

        // Runs however the dialog closes, whether through either button or a cancel.
        builder.setOnDismissListener(dismissListener)
        builder.show()
    }
    // 打印 DEBUG 日志
    fun logDebug(tag: String, format: String, arg: Any?) {

        // Example: tag "Net" is logged as "TRuntime.Net", and the level check uses this prefixed
        // tag.
        val logTag = "TRuntime.$tag"
        // Debug lines appear only once this tag's level allows DEBUG, and the message is formatted
        // only then.
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg))
        }
    }
    // 打印 ERROR 日志
    fun logError(tag: String, message: String, e: Exception?) {

        val logTag = "TRuntime.$tag"
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, e)
        }
    }



    //dp 转 px
    fun dpToPx(dp: Int): Int {
        // Uses the system display density rather than the app's resources, and the product is
        // truncated. Example: 3dp at density 2.75 gives 8.25, which returns 8.
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }
    fun integerToPx(dp: Int): Int {
        val context = AppContextHolder.context
        // Delegates to DensityHelper with the application context and returns its result
        // unchanged.
        val px = DensityHelper.dpToPx(context, dp.toFloat())
        return px
    }

    /**
     * Passes for indexes from 0 up to size minus 1. Example: index 5 with size 5 throws "index (5)
     * must be less than size (5)".
     */
    fun checkIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            val msg: String =
                if (index < 0) {
                    String.format("%s (%s) must not be negative", *arrayOf<Any>("index", index))
                } else {
                    // Reached only when index is at least size. A negative size throws
                    // IllegalArgumentException instead of the index error.
                    require(size >= 0) {
                        "negative size: " + size
                    }
                    String.format(
                        "%s (%s) must be less than size (%s)",
                        *arrayOf<Any?>("index", index, size)
                    )
                }
            throw IndexOutOfBoundsException(msg)
        }
    }
    fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
        // Passes when 0 ≤ fromIndex ≤ toIndex ≤ size. The message reports the start bound first,
        // then the end bound, then their order.
        if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
            // Example: from 2, to 1, size 5 passes both bound checks and reports "end index (1)
            // must not be less than start index (2)".
            throw IndexOutOfBoundsException(
                if (fromIndex < 0 || fromIndex > size) outOfBoundsMessage(fromIndex, size, "start index")
                else if (toIndex < 0 || toIndex > size) outOfBoundsMessage(toIndex, size, "end index")
                else String.format("end index (%s) must not be less than start index (%s)", toIndex, fromIndex)
            )
        }
    }
    /**
     * Returns an index out-of-bounds exception message.
     *
     * @param index The index.
     * @param size The size. The range `[0..size)` is the range that is valid for the index.
     * @param desc A description of the index.
     * @return The message.
     * @throws IllegalArgumentException when `size` is negative.
     */

    fun outOfBoundsMessage(index: Int, size: Int, desc: String?): String {
        // checkFromToIndex calls this only with a negative index or one above size. Example: end
        // index 7 with size 5 gives "end index (7) must not be greater than size (5)".
        if (index < 0) {
            return String.format("%s (%s) must not be negative", *arrayOf<Any?>(desc, index))
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: " + size)
        } else {  // index > size
            return String.format("%s (%s) must not be greater than size (%s)", *arrayOf<Any?>(desc, index, size))
        }
    }

}
