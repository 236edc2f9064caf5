package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.api.SocialUser

/**
 * The intimacy ranking of a user's home page: the avatars of the closest users, first the
 * closest; 查看全部 calls [onViewIntimacyRank].
 */
@Composable
fun UserIntimacyRank(
    modifier: Modifier = Modifier,
    users: List<SocialUser>,
    onViewIntimacyRank: () -> Unit,
) {
    UserHomeSection(modifier, "亲密榜", onViewAll = onViewIntimacyRank) {
        if (users.isEmpty()) UserHomeSectionEmpty("还没有亲密的人")
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            users.take(6).forEach {
                ProfileAvatar001(size = 40.dp, avatar = it.avatar ?: "", vip = (it.level ?: 0) > 0)
            }
        }
    }
}
