/*
 * Pins an element to its parent's end edge and centres it vertically within the parent.
 */
package com.selvovel.nuanxin.components

import androidx.constraintlayout.compose.ConstrainScope

internal object JoinedBodyEndConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.centerVerticallyTo(constrainScope.parent)
    }
}
