/*
 * Three independent UI helpers with no shared state. The first styles link labels in a message as
 * colored, clickable ranges using LinkClickSpan. The second wraps each Flow value in a Result and
 * turns an upstream error into one failed Result holding an AppException. The third shows a long
 * toast only once across app runs, using a flag in shared preferences.
 */
package com.soldetra.core.common.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonSyntaxException
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.exception.AppException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * 为消息文本中出现的链接文本设置点击和颜色样式
 *
 * @param fullText 完整消息文本
 * @param linkColorHex 链接颜色，解析失败时使用黑色
 * @param links 链接列表
 * @return 带点击的SpannableStringBuilder对象；文本为空白或链接列表为空时返回null
 */
fun buildLinkedText(
    fullText: String,
    linkColorHex: String,
    links: List<StatementLink>
): SpannableStringBuilder? {
    if (fullText.isBlank() || links.isEmpty()) {
        return null
    }

    val spannableText = SpannableStringBuilder(fullText)

    // 2. 解析标签颜色
    val linkColor = kotlin.runCatching { Color.parseColor(linkColorHex) }.getOrDefault(Color.BLACK)

    // 3. 为每个标签设置点击Span
    links.forEach { tag ->
        if (tag.label.isNotBlank()) {
            // Only the first occurrence of a label is styled. For example, "Terms" in "Terms and
            // Terms" gets the range 0..5 only, and a label that is not found is skipped.
            val start = fullText.indexOf(tag.label)
            if (start != -1) {
                val end = start + tag.label.length

                // 设置点击Span
                val clickSpan = LinkClickSpan(tag, linkColor)
                // Both spans cover the same [start, end) range; EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge outside the link.
                spannableText.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // 设置颜色（防止ClickableSpan覆盖颜色）
                spannableText.setSpan(
                    ForegroundColorSpan(linkColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return spannableText
}


/**
 * Values pass through as success. The catch sees only upstream errors, emits one failure, and then
 * the flow completes.
 */
fun <T> Flow<T>.catchAsAppException(): Flow<Result<T>> = map { Result.success(it) }.catch { e ->
    if (e is CancellationException) throw e
    val appError = when (e) {
        is IOException,
        is UnknownHostException,
        is SocketTimeoutException ->
            AppException.NetworkError(e.message ?: "网络连接失败")

        is JsonSyntaxException ->
            AppException.DataError("数据解析失败")

        else ->
            AppException.DataError(e.message ?: "数据加载失败")
    }
    emit(Result.failure(appError))
}


fun showOnceToast(msg: String?, boolean: Boolean) {
    if (boolean.not() || msg.isNullOrBlank()) return;
    // If AppHelper.application is null, hasShown falls back to false and nothing is saved, so the
    // toast shows on every call.
    val hasShown = AppHelper.application?.getSharedPreferences(
        "cross_platform_subscription", Context.MODE_PRIVATE
    )?.getBoolean("has_shown_reminder", false) ?: false

    if (hasShown) return
    AppHelper.application?.getSharedPreferences(
        "cross_platform_subscription", Context.MODE_PRIVATE
    )?.edit()?.putBoolean("has_shown_reminder", true)?.apply()
    ToastUtils.showLong(if (msg.isEmpty()) "toast nothing" else msg)
}
