/*
 * A birthday picker whose selected year, month and day live in three fields. init fills them from
 * initialDate, and the wheels update them as the user scrolls. Whenever the year or month changes,
 * refresh re-clamps the fields and narrows the month and day wheels, so the date never passes
 * today or a month's length. onCreate builds the wheels from these fields, which init has already
 * clamped. currentScroller forwards the date to onDatePicked and to onDateSetListener with the
 * month made zero-based.
 */
package com.soldetra.core.designsystem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar
import java.util.Locale

/**
 * Year, month and day wheels for a birthday, from 1990 through today (months 1-based). Confirm
 * (DateConfirmClickListener type 0) hands the date as "yyyy-MM-dd" to [currentScroller]; cancel
 * (type 1) only closes. Opens on [initialDate] when it parses, else on the same day six years back.
 */
class WheelDatePickerDialog(
    context: Context,
    initialDate: String?,
    private val onDatePicked: ((String) -> Unit)?,
) : Dialog(context) {

    /**
     * With only a callback, the dialog opens on the default date; with only an initial date,
     * results go out through onDateSetListener alone.
     */
    constructor(context: Context, onDatePicked: (String) -> Unit) : this(context, null, onDatePicked)

    constructor(context: Context, initialDate: String?) : this(context, initialDate, null)

    /** Told the picked date as year, zero-based month and day. */
    var onDateSetListener: ((Int, Int, Int) -> Unit)? = null

    /** What confirm calls with the picked date as "yyyy-MM-dd". */
    val currentScroller: (String) -> Unit = { date ->
        onDatePicked?.invoke(date)
        onDateSetListener?.invoke(selectedYear, selectedMonth - 1, selectedDay)
    }

    /**
     * Captured once at construction, so the upper bound stays fixed while the dialog lives.
     */
    private val today: Calendar = Calendar.getInstance()
    private val maxYear = today.get(Calendar.YEAR)

    var selectedYear: Int
        private set
    var selectedMonth: Int
        private set
    var selectedDay: Int
        private set

    private lateinit var yearWheel: NumberPicker
    private lateinit var monthWheel: NumberPicker
    private lateinit var dayWheel: NumberPicker

    init {
        // Calendar is lenient here, so an out-of-range part rolls over instead of failing: in
        // 2000, month 2 day 30 becomes month 3 day 1.
        val start = parse(initialDate) ?: Calendar.getInstance().apply { add(Calendar.YEAR, -6) }
        // A parsed year of 1985 opens on 1990 with the same month and day; a future year opens on
        // the current year.
        selectedYear = start.get(Calendar.YEAR).coerceIn(MIN_YEAR, maxYear)
        selectedMonth = start.get(Calendar.MONTH) + 1
        selectedDay = start.get(Calendar.DAY_OF_MONTH)
        // Runs after the year clamp, because a future year pulled back to this year can leave the
        // month or day past today.
        clampToRange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        // Each wheel's range is derived from the already-clamped fields, so its initial value
        // fits.
        yearWheel = wheel(MIN_YEAR, maxYear, selectedYear)
        monthWheel = wheel(1, maxMonth(), selectedMonth)
        dayWheel = wheel(1, maxDay(), selectedDay)
        yearWheel.setOnValueChangedListener { _, _, value -> selectedYear = value; refresh() }
        monthWheel.setOnValueChangedListener { _, _, value -> selectedMonth = value; refresh() }
        // The day does not affect any other wheel's range, so no refresh is needed here.
        dayWheel.setOnValueChangedListener { _, _, value -> selectedDay = value }
        wheels.addView(yearWheel)
        wheels.addView(monthWheel)
        wheels.addView(dayWheel)
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            // Cancel is added first, so it sits to the left of OK in the end-aligned row.
            addView(button(android.R.string.cancel).apply { setOnClickListener(DateConfirmClickListener(this@WheelDatePickerDialog, 1)) })
            addView(button(android.R.string.ok).apply { setOnClickListener(DateConfirmClickListener(this@WheelDatePickerDialog, 0)) })
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(wheels)
            addView(buttons)
        })
    }

    /** Fades the content out, then closes. */
    fun fadeOutAndDismiss() {
        val content = window?.decorView
        // With no window or no dialog on screen there is nothing to fade, so it closes at once.
        if (content == null || !isShowing) {
            dismiss()
            return
        }
        // dismiss runs only when the 150 ms fade ends.
        content.animate().alpha(0f).setDuration(FADE_MS).withEndAction { dismiss() }.start()
    }

    /** Keeps the month and day inside the year's and month's range (today at the latest). */
    private fun clampToRange() {
        // Month first, because maxDay depends on the clamped month.
        selectedMonth = selectedMonth.coerceIn(1, maxMonth())
        selectedDay = selectedDay.coerceIn(1, maxDay())
    }

    private fun refresh() {
        clampToRange()
        // Each maxValue is lowered before its value is set, so the wheel accepts the clamped
        // value.
        monthWheel.maxValue = maxMonth()
        monthWheel.value = selectedMonth
        dayWheel.maxValue = maxDay()
        dayWheel.value = selectedDay
    }

    /**
     * In the current year, months stop at today's month; Calendar.MONTH is zero-based, hence the
     * +1.
     */
    private fun maxMonth(): Int = if (selectedYear == maxYear) today.get(Calendar.MONTH) + 1 else 12

    private fun maxDay(): Int {
        if (selectedYear == maxYear && selectedMonth == today.get(Calendar.MONTH) + 1) {
            return today.get(Calendar.DAY_OF_MONTH)
        }
        // clear plus day 1 avoids rollover from leftover fields. Month 2 of 2000 gives 29 days,
        // and of 2001 gives 28.
        val month = Calendar.getInstance()
        month.clear()
        month.set(selectedYear, selectedMonth - 1, 1)
        return month.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun wheel(min: Int, max: Int, value: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        this.value = value
        // Without this, scrolling past the maximum would jump back to the minimum.
        wrapSelectorWheel = false
    }

    private fun button(textRes: Int) = TextView(context).apply {
        setText(textRes)
        setPadding(PADDING, PADDING, PADDING, PADDING)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun parse(date: String?): Calendar? {
        // Null input gives null; anything other than three dash-separated integers also gives
        // null, since the map's return leaves parse itself.
        val parts = date?.trim()?.split("-") ?: return null
        if (parts.size != 3) return null
        val (y, m, d) = parts.map { it.toIntOrNull() ?: return null }
        // Locale.US yields a Gregorian calendar whatever the device locale, so the year is read in
        // Gregorian terms.
        return Calendar.getInstance(Locale.US).apply {
            clear()
            set(y, m - 1, d)
        }
    }

    private companion object {
        /**
         * The year wheel's lower bound, the fade duration, and button padding in pixels.
         */
        const val MIN_YEAR = 1990
        const val FADE_MS = 150L
        const val PADDING = 32
    }
}
