package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Chat title with the target name and an online status dot.
@Composable
fun ChatTitle(
    modifier: Modifier = Modifier,
    level: Int = 0,
    myAvatar: String,
    targetAvatar: String,
    leftAvatarBox: String? = null,
    rightAvatarBox: String? = null,
    targetName: String,
    targetOnlineStatus: Int? = null,
    intimacy: Float,
    onTapIntimacy: () -> Unit={}
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Line height equals font size so the title and the status row stack tightly.
        Text(text = "与${targetName}对话", color = Color.White, fontSize = 14.sp, lineHeight = 14.sp, )
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // RoundedCornerShape(50) rounds each corner by 50 percent of the size, so this 8dp
            // square draws as a circle.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        when(targetOnlineStatus) {
                            // Only status 1 gives the green dot. A null, 0 or any other value
                            // falls through to light gray.
                            1 -> Color(0xFF2BE776)
                            else -> Color.LightGray
                        },
                        RoundedCornerShape(50)
                    )
            )
            // This label's text stays the same whatever the status. Only the dot color follows
            // targetOnlineStatus.
            Text(text = "在线", color = Color.White, fontSize = 10.sp, lineHeight = 10.sp)
        }
    }
}
