package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.SignItem

/** One day of the sign-in list: its number, its points, and whether it is signed or chosen. */
@Composable
fun RenderSignItem(modifier: Modifier, index: Int, selected: Boolean, item: SignItem) {
    val signed = item.is_qiandao == 1
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = modifier
            .background(if (selected) Color(0x33FF5700) else Color(0xFF1A1A1A), shape)
            .border(1.dp, if (selected) Color(0xFFFF5700) else Color.Transparent, shape)
            .padding(horizontal = 8.dp, vertical = 6.dp)
            .alpha(if (signed) 0.5f else 1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "第${index + 1}天", color = Color.White, fontSize = 11.sp)
        MipmapImage(id = R.mipmap.ic_coin)
        Text(
            text = if (signed) "已签" else "+${item.score}",
            color = if (signed) Color.Gray else Color(0xFFFF7B39),
            fontSize = 10.sp
        )
    }
}

/**
 * Chooses [item] when it can be signed now: today's unsigned day, or, when [allowMakeUp], an
 * earlier unsigned day (dates are yyyy-MM-dd, so they compare as text).
 */
internal class SignInClickHandler(
    private val allowMakeUp: Boolean,
    private val item: SignItem,
    private val today: String,
    private val theSelectedItem: MutableState<SignItem?>,
) : () -> Unit {
    override fun invoke() {
        if (item.is_qiandao == 1) return
        val date = item.qiandao_date
        if (date == today || (allowMakeUp && date < today)) {
            theSelectedItem.value = item
        }
    }
}
