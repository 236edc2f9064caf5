/*
 * Constraint block that places a child after the center reference and up to the parent's end,
 * vertically aligned to the left reference.
 */
package com.selvovel.nuanxin.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class MaleCardCenterConstraints(
    private val center: ConstrainedLayoutReference,
    private val left: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(center.end)
            end.linkTo(parent.end)
            top.linkTo(left.top)
            bottom.linkTo(left.bottom)
            width = Dimension.wrapContent
            // With fillToConstraints the height matches the span from the left reference's top to
            // its bottom, while the width wraps content.
            height = Dimension.fillToConstraints
        }
    }
}
