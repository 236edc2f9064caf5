/*
 * Supplies shared composable pieces: a row with a key and a level label, two gender pill variants
 * and two white button captions. The three row lambdas call RowScope.weight, so they can only be
 * used inside a Row's content, and each takes an equal share of the free width when its siblings
 * also use weight 1f.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

@Suppress("ObjectPropertyName", "ClassName")
internal object ComposableSingletonsSetInfoActivityKt {

    /**
     * The key Text keeps its natural width while the level Text takes the rest of the row; a value
     * of 3f renders as 等级3.0, because interpolating a Float keeps the decimal.
     */
    val `lambda-1`: @Composable (RowScope.(String, Float) -> Unit) =
        { key, value ->
            Text(
                text = key,
                color = Color.Gray,
                style = TextStyle(fontSize = 14.sp)
            )
            Text(
                text = "等级$value",
                color = Color.Gray,
                style = TextStyle(fontSize = 14.sp),
                modifier = Modifier.weight(1f)
            )
        }

    /**
     * Filled with the caller's brush and given no click handler, this is the display-only
     * counterpart of lambda-3.
     */
    val `lambda-2`: @Composable (RowScope.(Brush, Int) -> Unit) =
        { brush, gender ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(brush = brush, shape = RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) {
                GenderBlock(gender)
            }
        }

    /**
     * cb receives no arguments, so the caller must capture which gender the pill stands for.
     */
    val `lambda-3`: @Composable (RowScope.(Int, () -> Unit) -> Unit) =
        { gender, cb ->
            val bgModifier = Modifier
                .weight(1f)
                .background(color = Color(0xFF232428), shape = RoundedCornerShape(50))

            Box(
                modifier = bgModifier.clickable {
                    cb()
                },
                contentAlignment = Alignment.Center
            ) {
                GenderBlock(gender)
            }
        }

    val `lambda-4`: @Composable () -> Unit = {
        Text(text = "确认", color = Color.White)
    }

    val `lambda-5`: @Composable () -> Unit = {
        Text(text = "稍后设置", color = Color.White)
    }
}
