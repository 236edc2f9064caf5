/*
 * Stores the picked year and month as a YearMonth, then hides the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import java.time.YearMonth

private class YearMonthPickedAction(
    private val yearMonthValue: MutableState<YearMonth>,
    private val yearMonthPickerVisibility: MutableState<Boolean>,
) : (Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int) {
        // An out-of-range month makes YearMonth.of throw before the hide step runs, so the picker
        // stays open.
        yearMonthValue.value = YearMonth.of(year, month)
        yearMonthPickerVisibility.value = false

    }
}
