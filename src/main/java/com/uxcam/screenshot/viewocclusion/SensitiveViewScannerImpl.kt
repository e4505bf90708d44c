package com.uxcam.screenshot.viewocclusion

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/**
 * Recursive [ViewGroup] scanner that collects [EditText] instances that are considered
 * "sensitive".
 *
 * Scanning is bounded by [MAX_AUTO_VIEWS]; once the cap is reached the traversal stops
 * immediately and [scan] returns whatever was collected up to that point.
 */
internal class SensitiveViewScannerImpl : SensitiveViewScanner {

    companion object {
        private const val TAG = "UXCam_Scanner"
        /**
         * Upper bound on sensitive views collected in one scan.
         */
        private const val MAX_AUTO_VIEWS = 100
    }

    // ─── Autofill hint detection ───────────────────────────────────────────────

    /**
     * Returns true if [editText] has autofillHints that indicate it contains personal or
     * financial data: credit card fields or one-time-password fields.
     */
    private fun hasSensitiveAutofillHints(editText: EditText): Boolean {
        // Fields with no autofill hints never match here.
        val hints = editText.autofillHints ?: return false
        return hints.any { hint ->
            val lower = hint.lowercase()
            // Credit card hints must match exactly. OTP is a case-insensitive substring match, so
            // a hint such as "smsOTPCode" also qualifies.
            hint == View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH ||
            hint == View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE   ||
            hint == View.AUTOFILL_HINT_CREDIT_CARD_NUMBER          ||
            hint == View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE ||
            hint == View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR ||
            lower.contains("otp")
        }
    }

    // ─── Sensitivity predicates ────────────────────────────────────────────────

    /**
     * Returns true when [editText] is configured as a password field via either
     * [android.text.method.PasswordTransformationMethod] or one of the standard
     * password [android.text.InputType] variants.
     */
    private fun isEditTextPasswordSensitive(editText: EditText): Boolean {
        // Check transformation method first (most reliable for view-based password fields).
        if (editText.transformationMethod is PasswordTransformationMethod) return true

        // Fall back to inputType checks for fields that may not use a transformation method.
        val inputType = editText.inputType
        // Example: TYPE_CLASS_TEXT (0x1) | TYPE_TEXT_VARIATION_PASSWORD (0x80) | a flag bit masks
        // to class 0x1 and variation 0x80, so flags are ignored.
        val variation = inputType and InputType.TYPE_MASK_VARIATION
        val classType = inputType and InputType.TYPE_MASK_CLASS

        // Variation values overlap between classes (the number password variation 0x10 equals the
        // text URI variation), so a variation is only checked within its class.
        return when (classType) {
            InputType.TYPE_CLASS_TEXT -> variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
            InputType.TYPE_CLASS_NUMBER -> variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
            else -> false
        }
    }

    /**
     * Returns true when [editText] should be treated as sensitive and included in
     * the occlusion set for the current scan.
     *
     * Rules:
     * - If [occludeAllTextFields] is `true`, every [EditText] is sensitive.
     * - Otherwise the field must be a password type OR carry sensitive autofill hints.
     */
    private fun isEditTextSensitive(
        editText: EditText,
        occludeAllTextFields: Boolean
    ): Boolean {
        // Rule 1: global flag covers every EditText unconditionally.
        if (occludeAllTextFields) return true

        // Rule 2: password-typed fields are always sensitive.
        if (isEditTextPasswordSensitive(editText)) return true

        // Rule 3: sensitive autofill hints (credit card, OTP).
        if (hasSensitiveAutofillHints(editText)) return true

        return false
    }

    // ─── Recursive traversal ───────────────────────────────────────────────────
    /**
     * Recursively walks [parent] and appends qualifying [EditText] children to [results].
     * Returns `true` when [MAX_AUTO_VIEWS] is reached so callers can unwind immediately.
     */
    private fun scanRecursive(
        parent: ViewGroup,
        occludeAllTextFields: Boolean,
        results: MutableSet<View>
    ): Boolean {
        // Checked on entry so that nested calls stop at once when the cap is already reached.
        if (results.size >= MAX_AUTO_VIEWS) return true

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Views that are neither a ViewGroup nor an EditText are ignored.
            when (child) {
                is ViewGroup -> {
                    val cap = scanRecursive(child, occludeAllTextFields, results)
                    // Passes the cap result upward so the whole traversal unwinds.
                    if (cap) return true
                }
                is EditText -> {
                    if (isEditTextSensitive(child, occludeAllTextFields)) {
                        results.add(child)
                        // Stops at exactly MAX_AUTO_VIEWS, even if no further sensitive fields
                        // exist.
                        if (results.size >= MAX_AUTO_VIEWS) return true
                    }
                }
            }
        }
        // False means this subtree was fully scanned below the cap.
        return false
    }

    // ─── Public API ───────────────────────────────────────────────────────────
    override fun scan(
        root: ViewGroup,
        screenName: String?,
        enableWebView: Boolean,
        occludeAllTextFields: Boolean
    ): Set<View> {
        val startTime = System.currentTimeMillis()
        val results = mutableSetOf<View>()

        // Recursively collect sensitive EditText descendants
        val reachedCap = scanRecursive(root, occludeAllTextFields, results)

        val cost = System.currentTimeMillis() - startTime
        // Recorded on every scan, including scans that find nothing.
        SensitiveViewTelemetry.recordScan(cost, results.size)

        // If capped, emit telemetry indicating MAX_AUTO_VIEWS was reached
        if (reachedCap) {
            // Also fires when exactly MAX_AUTO_VIEWS fields existed, since the cap is detected
            // when the last field is added.
            SensitiveViewTelemetry.recordAutoLimitReached(results.size, MAX_AUTO_VIEWS)
        }

        return results
    }
}
