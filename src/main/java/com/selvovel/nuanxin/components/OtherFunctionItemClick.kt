/*
 * Binds one item to a callback so a plain click lambda can forward it.
 */
package com.selvovel.nuanxin.components

private class OtherFunctionItemClick(
    private val onItemClicked: (FunctionItem) -> Unit,
    private val item: FunctionItem,
) : () -> Unit {
    override fun invoke() {
        onItemClicked(item)
    }
}
