/*
 * Toggle change callback with an empty body; changes cause no action.
 */
package com.selvovel.nuanxin.components

private object V3MainTabProfileOnChange6 : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
    }
}
