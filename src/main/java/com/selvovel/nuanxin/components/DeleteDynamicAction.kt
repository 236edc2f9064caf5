/*
 * Binds one Dynamic to a delete callback, so a no-argument invoke forwards that Dynamic.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

class DeleteDynamicAction(
    private val onDeleteDynamic: (Dynamic) -> Unit,
    private val dynamic: Dynamic
) : () -> Unit {
    override fun invoke() {
        onDeleteDynamic(dynamic)
    }
}
