package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.utils.hideDialog

/**
 * Tells that a day was signed and what it gave. Closing counts a modification
 * ([modifyCountAdd]), so the sign-in list reloads, then closes the dialog ([closeHandler]).
 */
@Composable
fun SignSuccessDialog(
    score: Int,
    currentDay: Int,
    closeHandler: () -> Unit,
    modifyCountAdd: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .background(Color(0xFF191B1D), RoundedCornerShape(24.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MipmapImage(id = R.mipmap.ic_daily_sign_success)
        VSpacer(16.dp)
        Text(text = "签到成功", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        VSpacer(8.dp)
        Text(text = "获得${score}金钻", color = Color(0xFFF2C285), fontSize = 14.sp)
        VSpacer(24.dp)
        Button001(
            backgroundImage = R.mipmap.bg_button002,
            contentPositionFix = (-4).dp,
            onClick = {
                modifyCountAdd()
                closeHandler()
            }
        ) {
            Text("我知道了", color = Color.White, fontSize = 14.sp)
        }
    }
}

/** Closes the sign-in success dialog shown under [dialogId]. */
internal class SignSuccessClick(private val context: Context, private val dialogId: Int) : () -> Unit {
    override fun invoke() {
        hideDialog(context, dialogId)
    }
}

/** Counts one more change of the sign-in records, which reloads them. */
internal class SignModificationsAdd(private val modifications: MutableIntState) : () -> Unit {
    override fun invoke() {
        modifications.intValue++
    }
}
