/*
 * Zero-argument action that does nothing when invoked and returns Unit.
 */
package com.selvovel.nuanxin.components

object V3MainTabVideoEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
