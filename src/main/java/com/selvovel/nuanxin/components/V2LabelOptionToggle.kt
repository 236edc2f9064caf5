/*
 * Replaces one entry of the shared labelOptions list with a copy whose selected flag is set;
 * nothing is written to the form.
 */
package com.selvovel.nuanxin.components

// 标签勾选回调：更新当前选项状态（不立即写回 profile）。
internal object V2LabelOptionToggle : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, selected: Boolean) {
        // The index must lie within labelOptions.
        labelOptions[index] = labelOptions[index].copy(selected = selected)
    }
}
