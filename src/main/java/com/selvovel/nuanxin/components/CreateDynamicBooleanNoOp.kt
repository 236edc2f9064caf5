/*
 * Shared do-nothing callback for anywhere a (Boolean) -> Unit is required.
 */
package com.selvovel.nuanxin.components

internal object CreateDynamicBooleanNoOp : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
