package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.SocialUser

/**
 * The profile facts of a user's home page: age, height, job and city, each only when the user
 * filled it in.
 */
@Composable
fun UserBaseInfo(modifier: Modifier = Modifier, user: SocialUser) {
    val facts = listOfNotNull(
        user.age?.takeIf { it.isNotBlank() }?.let { "年龄：${it}岁" },
        user.shengao?.takeIf { it > 0 }?.let { "身高：${it.toInt()}cm" },
        user.zhiye?.takeIf { it.isNotBlank() }?.let { "职业：$it" },
        user.suozaidi_city?.takeIf { it.isNotBlank() }?.let { "所在地：$it" },
    )
    UserHomeSection(modifier, "基本资料") {
        if (facts.isEmpty()) UserHomeSectionEmpty("TA还没有填写资料")
        facts.forEach { Text(it, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp) }
    }
}
