/*
 * Renders the paged list of users who reserved a call, using a loader supplied by the caller. VIPs
 * see one tappable row per user that opens that user's home page. Everyone else sees a single
 * banner leading to the VIP center in place of any rows.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.AsyncListLoader
import com.selvovel.nuanxin.useMemo

/**
 * The users who booked a call with me (/api/tonghua/yuyuelist), page by page. Without VIP the list
 * is replaced by the offer to open it.
 */
@Composable
fun V3ReservedCalls(modifier: Modifier = Modifier, loader: AsyncListLoader<SocialUser>) {
    val context = LocalContext.current
    // Missing login info counts as level 0, so that user is treated as non-VIP.
    val vip = (useMemo<LoginInfo>(context)?.level ?: 0) > 0
    val users = loader.data.value.result.orEmpty()
    LazyColumn(modifier, contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (!vip) {
            item {
                TouchableOpacity(
                    Modifier.fillMaxWidth(),
                    Alignment.Center,
                    onClick = { VipCenterActivity.forward(context) },
                    content = `ComposableSingletons$V3ReservedCallsKt`.`lambda-2`,
                )
            }
        } else {
            // Ids serve as item keys, so they must be unique within the list, because LazyColumn
            // rejects duplicate keys.
            items(users, key = { it.id }) { user ->
                TouchableOpacity(Modifier.fillMaxWidth(), onClick = { UserMainPageActivity.forward(context, user.id) }) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A null avatar or nickname becomes an empty string rather than leaving
                        // out the image or the text.
                        Avatar(url = user.avatar ?: "", size = 48.dp)
                        Text(user.nickname ?: "", color = Color.White, fontSize = 16.sp)
                    }
                }
            }
            if (users.isNotEmpty()) item {
                // This trailing item composes only when it scrolls into view, and the effect is
                // keyed on the list size, so one more load starts each time the list grows and is
                // not repeated while the size stays the same.
                LaunchedEffect(users.size) { loader.loadMore(0) }
            }
        }
    }
}
