/*
 * Constraint block that places a child between the left reference's end and the right reference's
 * start, using the left reference's vertical bounds.
 */
package com.selvovel.nuanxin.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class MaleCardLeftConstraints(
    private val left: ConstrainedLayoutReference,
    private val right: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(left.end)
            end.linkTo(right.start)
            top.linkTo(left.top)
            bottom.linkTo(left.bottom)
            // fillToConstraints on both axes stretches the child over exactly the gap between left
            // and right and over the left reference's height.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
