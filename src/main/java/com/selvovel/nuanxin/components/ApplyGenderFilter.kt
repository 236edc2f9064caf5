/*
 * Stores the picked gender filter in shared Compose state, then closes the filter dialog by
 * setting its flag to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class ApplyGenderFilter(
    private val showFilterDialog: MutableState<Boolean>,
    private val genderState: MutableState<GenderFilter>,
) : (GenderFilter) -> Unit {
    override fun invoke(filter: GenderFilter) {
        genderState.value = filter
        showFilterDialog.value = false
    }
}
