/*
 * Shows a full-screen wheel picker for a year, month and day between 1990 and today, and reports
 * the choice through onDateSelected. The constructor fixes today's date and the year range.
 * onCreate binds the three wheels, picks an initial date, then fills the wheels in year, month,
 * day order, because each list's length depends on the wheel before it. The selected fields are
 * shared state: the wheel listeners write them, and updateMonths and updateDays clamp them so the
 * selection never passes today.
 */
package com.soldetra.core.designsystem

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import app.widget.effects.EdgeToEdgeHelper
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class DailyDatePickerDialog(
    context: Context,
    private val initialDate: String?,
) : Dialog(context, R.style.config_dialogTheme) {

    private lateinit var dialogBackground: View
    private lateinit var dialogContent: View
    private lateinit var wheelYear: WheelPickerView
    private lateinit var wheelMonth: WheelPickerView
    private lateinit var wheelDay: WheelPickerView
    private lateinit var btnConfirm: View

    /**
     * Receives the year, the 1-based month and the day when confirm is tapped; while it is null
     * the choice is dropped.
     */
    var onDateSelected: ((Int, Int, Int) -> Unit)? = null

    private val currentYear: Int
    private val currentMonth: Int
    private val currentDay: Int
    private val minYear: Int
    private val maxYear: Int

    private var selectedYear: Int
    private var selectedMonth: Int
    private var selectedDay: Int

    init {
        val cal = Calendar.getInstance()
        currentYear = cal.get(Calendar.YEAR)
        // Calendar months are zero-based, so one is added to keep every month field here 1-based.
        currentMonth = cal.get(Calendar.MONTH) + 1
        currentDay = cal.get(Calendar.DAY_OF_MONTH)
        minYear = 1990
        maxYear = currentYear
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        context.getString(R.string.date_picker_title)
        context.getString(R.string.date_not_filled)
        context.getString(R.string.date_format)
        // This selection of today is a placeholder; onCreate replaces it before any wheel is
        // filled.
        selectedYear = maxYear
        selectedMonth = currentMonth
        selectedDay = currentDay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wheel_date_picker)

        window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // 255 × 0.4 rounds to 102, which gives a 40 percent black scrim behind the panel.
            val dimBg = Color.argb(
                (255 * 0.4f).roundToInt(), 0, 0, 0,
            )
            setBackgroundDrawable(ColorDrawable(dimBg))
            EdgeToEdgeHelper.applyTo(this)
        }

        setCanceledOnTouchOutside(false)

        wheelYear = requireViewById(R.id.wheelYear)
        wheelMonth = requireViewById(R.id.wheelMonth)
        wheelDay = requireViewById(R.id.wheelDay)
        btnConfirm = requireViewById(R.id.btnConfirm)
        dialogBackground = requireViewById(R.id.dialogBackground)
        dialogContent = requireViewById(R.id.dialogContent)

        // 默认选中 6 年前的日期，并限制在可选范围内
        val cal = Calendar.getInstance()
        // The default is today minus six years; Calendar.add moves a leap day to the last valid
        // day of the target month, so the day stays in range.
        cal.add(Calendar.YEAR, -6)
        var selYear = cal.get(Calendar.YEAR)
        // If that year falls before minYear, the default becomes the first day of minYear's first
        // month.
        if (selYear < minYear) {
            selYear = minYear
            cal.set(Calendar.YEAR, selYear)
            cal.set(Calendar.MONTH, Calendar.JANUARY)
            cal.set(Calendar.DAY_OF_MONTH, 1)
        }
        if (selYear > maxYear) {
            selYear = maxYear
        }
        var selMonth = cal.get(Calendar.MONTH) + 1
        // In the current year no month after the current one is offered, so the month is capped
        // there; updateMonths applies the same cap.
        val maxM = if (selYear == currentYear) currentMonth else 12
        selMonth = minOf(selMonth, maxM)
        if (selMonth < 1) selMonth = 1
        // The day cap is today's day in the current month; otherwise it is the real length of the
        // month, for example 30 for month 4.
        val maxD = if (selYear == currentYear && selMonth == currentMonth) {
            currentDay
        } else {
            val cc = Calendar.getInstance()
            cc.set(selYear, selMonth - 1, 1)
            cc.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        var selDay = cal.get(Calendar.DAY_OF_MONTH)
        if (selDay < 1) selDay = 1
        selDay = minOf(selDay, maxD)
        selectedYear = selYear
        selectedMonth = selMonth
        selectedDay = selDay

        // 传入的日期（yyyy-M-d）有效且不晚于今天时，作为初始选中项
        if (initialDate != null) {
            try {
                // Expects three dash-separated integers; a non-numeric part throws
                // NumberFormatException, and the catch swallows it so the six-years-back default
                // stands.
                val parts = initialDate.split("-")
                if (parts.size == 3) {
                    val y = parts[0].toInt()
                    val m = parts[1].toInt()
                    val d = parts[2].toInt()
                    if (y in minYear..maxYear && m in 1..12) {
                        val cc = Calendar.getInstance()
                        cc.set(y, m - 1, 1)
                        // Rejects a day past the month's real length (day 30 in month 2 fails) and
                        // any date after today; a rejected string also keeps the default.
                        if (d in 1..cc.getActualMaximum(Calendar.DAY_OF_MONTH) && y <= currentYear &&
                            (y != currentYear || m <= currentMonth) &&
                            (y != currentYear || m != currentMonth || d <= currentDay)
                        ) {
                            selectedYear = y
                            selectedMonth = m
                            selectedDay = d
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }

        wheelYear.setData((minYear..maxYear).map { it.toString() })
        // Wheel indices are offsets from minYear, so year 1995 is index 5; the year listener
        // reverses this.
        wheelYear.setSelectedIndex(selectedYear - minYear)
        // updateMonths must run before updateDays, since it may lower selectedMonth and the day
        // count depends on the month.
        updateMonths()
        updateDays()

        // A year change can shorten the month list and then the day list, so both are rebuilt in
        // that order.
        wheelYear.onItemSelectedListener = { _, _ ->
            selectedYear = minYear + wheelYear.getSelectedIndex()
            updateMonths()
            updateDays()
        }
        wheelMonth.onItemSelectedListener = { _, _ ->
            selectedMonth = wheelMonth.getSelectedIndex() + 1
            updateDays()
        }
        wheelDay.onItemSelectedListener = { _, _ ->
            selectedDay = wheelDay.getSelectedIndex() + 1
        }

        btnConfirm.setOnClickListener {
            onDateSelected?.invoke(selectedYear, selectedMonth, selectedDay)
            fadeOutAndDismiss()
        }
        dialogBackground.setOnClickListener { fadeOutAndDismiss() }
        // The empty listener makes the panel clickable, so taps on it are handled by the panel and
        // do not trigger the backdrop's dismiss.
        dialogContent.setOnClickListener { }

        // Fades the backdrop in over 200 ms; fadeOutAndDismiss reverses this fade.
        dialogBackground.alpha = 0f
        ViewCompat.animate(dialogBackground).alpha(1f).setDuration(200).start()
    }

    /**
     * Rebuilds the month wheel as 1..12, or as 1..current month in the current year, and clamps
     * the selection; for example, month 11 becomes 5 when the current month is 5.
     */
    private fun updateMonths() {
        val maxMonth = if (selectedYear == currentYear) currentMonth else 12
        val months = (1..maxMonth).map { it.toString() }
        wheelMonth.setData(months)
        selectedMonth = minOf(selectedMonth, maxMonth)
        wheelMonth.setSelectedIndex(selectedMonth - 1)
    }

    /**
     * Sizes the day wheel to the month's actual length, capped at today's day in the current
     * month; a selected 31 drops to 30 for month 4, or to 29 for month 2 of a leap year.
     */
    private fun updateDays() {
        val y = selectedYear
        val m = selectedMonth
        val dd = Calendar.getInstance()
        dd.set(y, m - 1, 1)
        var maxDays = dd.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (y == currentYear && m == currentMonth) {
            maxDays = minOf(maxDays, currentDay)
        }
        wheelDay.setData((1..maxDays).map { it.toString() })
        selectedDay = minOf(selectedDay, maxDays)
        wheelDay.setSelectedIndex(selectedDay - 1)
    }

    /**
     * dismiss waits in the end action so the 250 ms fade-out is visible before the window closes.
     */
    private fun fadeOutAndDismiss() {
        ViewCompat.animate(dialogBackground)
            .alpha(0f)
            .setDuration(250)
            .withEndAction {
                dismiss()
            }
            .start()
    }

    /**
     * Back press takes the same animated close as the backdrop instead of dismissing at once.
     */
    override fun onBackPressed() {
        fadeOutAndDismiss()
    }
}
