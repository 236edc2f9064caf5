/*
 * An action that forwards each invocation to the wrapped inspectWechat function.
 */
package com.selvovel.nuanxin.components

internal class InspectWechatAction(
    private val inspectWechat: () -> Unit,
) : () -> Unit {
    override fun invoke() = inspectWechat()
}
