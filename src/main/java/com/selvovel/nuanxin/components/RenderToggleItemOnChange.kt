/*
 * Toggle change callback with an empty body; changes cause no action.
 */
package com.selvovel.nuanxin.components

private object RenderToggleItemOnChange : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
    }
}
