package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.Guardian
import com.selvovel.nuanxin.api.SocialUser

/**
 * The guardian ranking of a user's home page: rank, avatar, name and the coins each guardian
 * spent, highest first as the server sends them; a tap hands the guardian to [onClick].
 */
@Composable
fun UserGuardians(
    modifier: Modifier = Modifier,
    guardians: List<Guardian>,
    onClick: (Guardian) -> Unit,
) {
    UserHomeSection(modifier, "守护榜") {
        if (guardians.isEmpty()) UserHomeSectionEmpty("虚位以待，成为TA的守护")
        guardians.forEachIndexed { index, guardian ->
            Row(
                Modifier.fillMaxWidth().clickable { onClick(guardian) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("${index + 1}", color = Color.White, fontSize = 14.sp)
                ProfileAvatar001(size = 32.dp, avatar = guardian.avatar ?: "")
                Text(guardian.nickname ?: "???", Modifier.weight(1f), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, maxLines = 1)
                Text("${guardian.score}", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
            }
        }
    }
}

/** A tap on a guardian of [user]'s home page opens the guardian's own home page. */
internal class UserGuardiansCallback(
    private val context: Context,
    private val user: SocialUser,
) : (Guardian) -> Unit {
    override fun invoke(guardian: Guardian) {
        if (guardian.userId != user.id) UserMainPageActivity.forward(context, guardian.userId)
    }
}
