/*
 * Constraint block that adds no constraints to the scope it receives.
 */
package com.selvovel.nuanxin.components

import androidx.constraintlayout.compose.ConstrainScope

internal object MaleCardScopeNoOp : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {}
}
