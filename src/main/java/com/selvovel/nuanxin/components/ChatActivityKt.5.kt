package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.SocialUser

// Profile card of the chat target: avatar, nickname, basic details, a follow
// button and a grid of up to four of the user's images.
@Composable
fun ChatTargetCard(modifier: Modifier = Modifier, user: SocialUser? = null, userImages: List<PersonImage>? = null, onToggleFocus: () -> Unit = {}){
    Column (
        modifier = modifier
            .background(Color(0xFF252530), RoundedCornerShape(8.dp))
            .padding(vertical = 8.dp, horizontal = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ){
        Row (
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ){
            AsyncImage(
                model = user?.avatar?:"",
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(50))
                    .background(color = Color(0xFF3A3A3C), RoundedCornerShape(50)),
                contentScale = ContentScale.Crop,
            )
            HSpacer(4.dp)
            // weight(1f) lets the text column take the leftover width, pushing the button to the
            // right edge.
            Column (
                modifier = Modifier
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ){
                // "???" stands in when there is no user or no nickname.
                Text(
                    user?.nickname?:"???",
                    color = Color(0xFFE0E0E0),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 10.sp
                )
                Row (
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ){
                    // Each detail is left out when its field is null, and spacedBy(8.dp) only
                    // spaces the items shown.
                    user?.age?.let{
                        Text(
                            text = "$it",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    user?.shengao?.let{
                        Text(
                            text = "${it}cm",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    // Shown only when location is non-null, but the text is suozaidi_city, with
                    // "未知" when that city is null.
                    user?.location?.let{
                        Text(
                            text =user?.suozaidi_city ?: "未知",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    user?.zhiye?.let{
                        Text(
                            text = "$it",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                }
            }
            // The follow button appears only when a user is present; onToggleFocus is forwarded
            // unchanged.
            user?.let {
                // Only is_guanzhu == 1 counts as followed; any other value shows "+ 关注".
                val isFocused = it.is_guanzhu == 1
                TheButton(
                    Modifier
                        .height(20.dp)
                        .background(Color(0xFFFF5700), RoundedCornerShape(50))
                        .padding(vertical = 0.dp, horizontal = 8.dp),
                    false, false, onToggleFocus
                ) {
                    Text(
                        text = if(!isFocused) "+ 关注" else "取消关注",
                        color = Color.White,
                        fontSize = 10.sp,
                        lineHeight = 10.sp
                    )
                }
            }
        }

        // take(4) matches the four fixed columns, so the grid holds a single row. A null or empty
        // list adds neither the spacer nor the grid.
        userImages?.take(4)?.let {
            if(it.isNotEmpty()){
                VSpacer()
                // Height is width / 4.6; e.g. 460dp wide gives 100dp tall, with each cell (460 - 3
                // * 8) / 4 = 109dp wide.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4.6000004f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(it.size){ index ->
                        ChatTargetImageItem(it)(this, index)
                    }
                }
            }
        }
    }
}
