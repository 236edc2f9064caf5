/*
 * Places an element's bottom 4dp above the avatar's bottom and lines up its start edge with the
 * start of the element referenced as name.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JoinedBodyNameConstraint(val avatar: ConstrainedLayoutReference, val name: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(avatar.bottom, 4.0.dp)
        constrainScope.start.linkTo(name.start)
    }
}
