/*
 * Confirms the labels picker: the selected entries of the shared labelOptions are collected as
 * text into a copied form, sent to the form callback, then the picker hides.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.LoginInfo

// 标签 Picker 确认回调：把已选标签写回 profile 并收起弹窗。
internal class V2LabelsPickerConfirm(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val labelsPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Keeps the order of labelOptions; if nothing is selected, an empty list is written.
        val selectedLabels = labelOptions.filter { it.selected }.map { it.value.toString() }
        onFormChanged(loginInfo.copy(biaoqian = selectedLabels))
        labelsPickerVisibility.value = false
    }
}
