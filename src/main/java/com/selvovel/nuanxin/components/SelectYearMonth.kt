/*
 * Handles a year-month choice by storing the chosen month in shared state, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import java.time.YearMonth

internal class SelectYearMonth(
    private val yearMonthValue: MutableState<YearMonth>,
    private val yearMonthPickerVisibility: MutableState<Boolean>
) : (Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int) {
        // YearMonth.of throws for a month outside 1 to 12, and the throw comes before the
        // visibility change, so the picker stays open.
        yearMonthValue.value = YearMonth.of(year, month)
        yearMonthPickerVisibility.value = false
    }
}
