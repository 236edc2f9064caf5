/*
 * A constraint block that anchors a composable to the parent's top-end corner. End is the right
 * edge in left-to-right layouts and the left edge in right-to-left ones.
 */
package com.selvovel.nuanxin

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 约束到容器右上角。
 */
private object LabelPickerRowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.end.linkTo(p1.parent.end)
    }
}
