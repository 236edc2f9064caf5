/*
 * Handles a type-picker choice by storing the item's key as the new type in the loader params,
 * then closing the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.PickerItem

internal class SelectPickerType(
    private val params: MutableState<FamilyEventDetailLoaderParams>,
    private val typePickerVisibility: MutableState<Boolean>): (Int, PickerItem) -> Unit {
    override fun invoke(index: Int, item: PickerItem) {
        // Assigning a copy gives the state a new value for its readers to observe; a key that is
        // not an Int makes the cast throw.
        params.value = params.value.copy(type = item.key as Int)
        typePickerVisibility.value = false
    }

}
