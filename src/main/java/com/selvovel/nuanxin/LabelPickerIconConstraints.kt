/*
 * A constraint block that pins a composable's top and bottom to the given icon's edges, so both
 * share the same vertical band, and centres it horizontally in the parent.
 */
package com.selvovel.nuanxin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 与图标上下对齐，并在容器内水平居中。
 */
private class LabelPickerIconConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(icon.top)
        p1.bottom.linkTo(icon.bottom)
        p1.centerHorizontallyTo(p1.parent)
    }
}
