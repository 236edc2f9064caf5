// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker.widget),
// which no registry here serves. Year, month and day wheels side by side, kept inside the range
// (a month's days follow its length and leap years); each change of a wheel reports the date.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import java.time.LocalDate
import java.time.YearMonth

/**
 * The attrs argument only goes on to LinearLayout, so XML attributes set on this layout have no
 * effect here. AndroidPicker's DateWheelLayout, by contrast, reads its settings from them.
 */
class DateWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val yearWheelView = WheelView(context)
    private val monthWheelView = WheelView(context)
    private val dayWheelView = WheelView(context)

    private var startValue: DateEntity
    private var endValue: DateEntity

    private var selectedYear: Int
    private var selectedMonth: Int
    private var selectedDay: Int

    private var onDateSelectedListener: OnDateSelectedListener? = null

    init {
        orientation = HORIZONTAL
        val today = LocalDate.now()
        startValue = DateEntity.target(today.year - 100, 1, 1)
        endValue = DateEntity.target(today.year, today.monthValue, today.dayOfMonth)
        selectedYear = today.year
        selectedMonth = today.monthValue
        selectedDay = today.dayOfMonth
        yearWheelView.formatter = { "${it}年" }
        monthWheelView.formatter = { "${it}月" }
        dayWheelView.formatter = { "${it}日" }
        listOf(yearWheelView, monthWheelView, dayWheelView).forEach { wheel ->
            addView(wheel, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            wheel.onWheelChangedListener = object : OnWheelChangedListener {
                override fun onWheelScrolled(view: WheelView?, offset: Int) {}
                override fun onWheelSelected(view: WheelView?, position: Int) = onWheelSelected(wheel)
                override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {}
                override fun onWheelLoopFinished(view: WheelView?) {}
            }
        }
        fillWheels()
    }

    fun setVisibleItemCount(count: Int) {
        yearWheelView.setVisibleItemCount(count)
        monthWheelView.setVisibleItemCount(count)
        dayWheelView.setVisibleItemCount(count)
    }

    /**
     * The selection is moved inside the new range if needed.
     */
    fun setRange(startValue: DateEntity, endValue: DateEntity) {
        this.startValue = minOf(startValue, endValue)
        this.endValue = maxOf(startValue, endValue)
        fillWheels()
    }

    fun setDefaultValue(value: DateEntity) {
        selectedYear = value.year
        selectedMonth = value.month
        selectedDay = value.day
        fillWheels()
    }

    fun setDateMode(dateMode: Int) {
        yearWheelView.visibility = if (dateMode == DateMode.YEAR_MONTH_DAY || dateMode == DateMode.YEAR_MONTH) View.VISIBLE else View.GONE
        monthWheelView.visibility = if (dateMode == DateMode.NONE) View.GONE else View.VISIBLE
        dayWheelView.visibility = if (dateMode == DateMode.YEAR_MONTH_DAY || dateMode == DateMode.MONTH_DAY) View.VISIBLE else View.GONE
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        onDateSelectedListener = listener
    }

    private fun onWheelSelected(wheel: WheelView) {
        val value = wheel.currentItem as? Int ?: return
        when (wheel) {
            yearWheelView -> selectedYear = value
            monthWheelView -> selectedMonth = value
            dayWheelView -> selectedDay = value
        }
        fillWheels()
        onDateSelectedListener?.onDateSelected(selectedYear, selectedMonth, selectedDay)
    }

    private fun fillWheels() {
        selectedYear = selectedYear.coerceIn(startValue.year, endValue.year)
        yearWheelView.setData((startValue.year..endValue.year).toList())
        yearWheelView.setDefaultPosition(selectedYear - startValue.year)

        val minMonth = if (selectedYear == startValue.year) startValue.month else 1
        val maxMonth = if (selectedYear == endValue.year) endValue.month else 12
        selectedMonth = selectedMonth.coerceIn(minMonth, maxMonth)
        monthWheelView.setData((minMonth..maxMonth).toList())
        monthWheelView.setDefaultPosition(selectedMonth - minMonth)

        val atStart = selectedYear == startValue.year && selectedMonth == startValue.month
        val atEnd = selectedYear == endValue.year && selectedMonth == endValue.month
        val minDay = if (atStart) startValue.day else 1
        val maxDay = if (atEnd) endValue.day else YearMonth.of(selectedYear, selectedMonth).lengthOfMonth()
        selectedDay = selectedDay.coerceIn(minDay, maxOf(minDay, maxDay))
        dayWheelView.setData((minDay..maxOf(minDay, maxDay)).toList())
        dayWheelView.setDefaultPosition(selectedDay - minDay)
    }
}
