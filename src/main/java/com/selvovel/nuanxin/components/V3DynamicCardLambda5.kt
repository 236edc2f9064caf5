/*
 * A callback with no arguments that does nothing and returns Unit.
 */
package com.selvovel.nuanxin.components

private object V3DynamicCardLambda5 : Function0<Unit> {
    override fun invoke() = Unit
}
