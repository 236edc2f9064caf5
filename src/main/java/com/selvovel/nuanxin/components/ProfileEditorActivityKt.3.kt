package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.utils.pick

// Editable profile screen: avatar, nickname, gender, signature, personal video and tag rows.
@Composable
fun EditProfileScreen(
    modifier: Modifier = Modifier,
    login: LoginInfo,
    onPickAvatar: () -> Unit = {},
    onAddPersonVideo: () -> Unit = {},
    onEditNickName: () -> Unit = {},
    onEditSignature: () -> Unit = {},
    onAddTag: () -> Unit = {},
    onRemoveTag: (value: String) -> Unit = {},
) {
    Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "编辑个人资料",
            fontSize = 28.sp,
            color = Color.White,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
        )
        Text(
            "基本信息",
            fontSize = 12.sp,
            color = Color.Gray,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)
        )
        ProfileItem(
            modifier = Modifier.padding(top = 16.dp),
            label = "头像",
            onClick = onPickAvatar
        ) {
            ProfileAvatar001(Modifier, 48.dp, login.avatar ?: "")
        }
        // Half-transparent white, 0.25dp thick, indented 16dp from the start.
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "昵称",
            onClick = onEditNickName
        ) {
            Text(login?.nickname ?: "???", color = Color.White)
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        // No click handler is passed, and no arrow is drawn, unlike the editable rows.
        ProfileItem(
            label = "性别"
        ) {
            // The condition is false for a null gender and for every value other than 1.
            Text(
                pick(
                    login?.gender == 1,
                    "男",
                    "女"
                ), color = Color.White
            )
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "个性签名",
            onClick = onEditSignature
        ) {
            // A null signature leaves the text blank, but the arrow still shows.
            Text(login?.jiaoyou_xuanyan ?: "", color = Color.White)
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "添加个性视频",
            onClick = onAddPersonVideo
        ) {
            // A null video list makes the comparison false, so it shows the same label as a
            // non-empty list; only an empty list shows the first label.
            Text(
                if (login.geren_xiangce_video_list?.isEmpty() == true) "未上传" else "已上传",
                color = Color(0xFFFF6B00)
            )
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Text(
            "我的标签",
            fontSize = 12.sp,
            color = Color.Gray,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
        )

        Row(
            Modifier
                .fillMaxWidth()
                .background(
                    Color(0xFF191B1D),
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the tags take the leftover width and scroll, so the add button stays
            // visible at the end of the row.
            LazyRow(
                Modifier.weight(1f),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null tag list gives an empty row, and the add button still shows.
                val tags = login.biaoqian ?: emptyList()
                // Items are keyed by position. Tapping a tag passes its text, so duplicate tags
                // send the same value.
                items(tags) { tag ->
                    Text(tag, color = Color.White, modifier = Modifier.clickable { onRemoveTag(tag) })
                }
            }
            AddTagButton(onAddTag)
        }
    }
}
