/*
 * Places an element 4dp below the avatar's top edge and 8dp past its end, so it sits beside the
 * avatar near its top.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JoinedBodyAvatarConstraint(val avatar: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(avatar.top, 4.0.dp)
        constrainScope.start.linkTo(avatar.end, 8.0.dp)
    }
}
