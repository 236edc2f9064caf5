/*
 * Shows a user's nickname in Compose. When the attribute list holds an entry keyed "vip_yanse",
 * its value sets the text color; otherwise the caller's color is used. There are three overloads,
 * for a SocialUser, a LoginInfo or a Conversation. Only the SocialUser one adds a prefix, masking,
 * line limits and a badge inside a Row. All three turn the stored string into a color through
 * toColor.
 */
package com.selvovel.nuanxin.components

import android.graphics.Color as AColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.UserAttr
import com.selvovel.nuanxin.utils.ensure

@Composable
fun V3PrettyName(
    modifier: Modifier = Modifier,
    maskName: Boolean = false,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    color: Color = Color.Black,
    user: SocialUser? = null,
    namePrefix: String? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Integer.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The lookup is remembered per user object, so the list is searched again only when a
    // different user is passed; if several entries share the key, the first one wins.
    val attr = remember(user) {
        val ziduan = user?.userziduan
        ziduan?.firstOrNull { it.key == "vip_yanse" }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing user or nickname becomes "???", so prefix "@" with no user gives "@???".
        var nameText = (namePrefix ?: "") + (user?.nickname ?: "???")
        if (maskName) {
            // Letters and digits of any script and underscore are masked, so "Ann_7" becomes
            // "*****" while other characters, such as the "???" placeholder, are kept.
            nameText = Regex("[\\p{L}\\p{N}_]").replace(nameText, "*") // 遮盖名字
        }
        Text(
            text = nameText,
            modifier = Modifier.weight(1f),
            color = attr?.value?.let { toColor(it) } ?: color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            lineHeight = lineHeight,
            overflow = overflow,
            maxLines = maxLines
        )

        // A null user or level 0 shows no badge, and every other level shows the same single
        // image.
        if ((user?.level ?: 0) != 0) {
            MipmapImage(R.mipmap.ic_vip_lv_0)
        }
    }

}

@Composable
fun V3PrettyName(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    color: Color = Color.Black,
    loginInfo: LoginInfo,
) {
    // This is the same remembered lookup, keyed on the login info object.
    val attr = remember(loginInfo) {
        val ziduan = loginInfo.userziduan
        ziduan?.firstOrNull { it.key == "vip_yanse" }
    }
    Text(
        text = ensure(loginInfo.nickname, "???"),
        modifier = modifier,
        color = attr?.value?.let { toColor(it) } ?: color,
        fontSize = fontSize,
        fontWeight = fontWeight
    )

}

@Composable
fun V3PrettyName(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    color: Color = Color.Black,
    conversation: Conversation,
) {
    // This is the same remembered lookup, keyed on the conversation object.
    val attr = remember(conversation) {
        val ziduan = conversation.userziduan
        ziduan?.firstOrNull { it.key == "vip_yanse" }
    }
    Text(
        text = ensure(conversation.nickname, "???"),
        modifier = modifier,
        color = attr?.value?.let { toColor(it) } ?: color,
        fontSize = fontSize,
        fontWeight = fontWeight
    )
}

/**
 * Android's parseColor turns "#FF0000" into opaque red and throws IllegalArgumentException on text
 * it cannot parse.
 */
private fun toColor(it: String) = Color(AColor.parseColor(it))
