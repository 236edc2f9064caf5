/*
 * Screen for choosing one of three adventure games aimed at a target user. forward starts it with
 * to_user_id, the activity reads that extra lazily, and PageContent hands it to Body, where each
 * AdventureCard click opens V2AdventureLauncherActivity with a type code and the same user id.
 * Page draws a background drawable and then the base page with a transparent color so the drawable
 * shows through, while BackButton supplies a white chevron.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.VSpacer

class V2AdventureIndexActivity : BaseActivity() {
    /**
     * Read lazily, so the intent is in place before the first access; a missing extra yields 0,
     * and a null intent throws at this access.
     */
    private val toUserId by lazy { intent!!.getIntExtra("to_user_id", 0) }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Drawn before the base page, which gets Color.Transparent in place of the passed
        // backgroundColor so this drawable stays visible behind it.
        Background(id = R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(toUserId = toUserId)
    }

    /**
     * Emits nothing, so the top bar gets no title; the heading text is drawn inside Body.
     */
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(activity = this@V2AdventureIndexActivity, icon = R.mipmap.chevron_left_white)
    }

    companion object {
        /**
         * The extra key written here must match the one read by toUserId, or the screen sees 0.
         */
        fun forward(
            context: Context,
            toUserId: Int,
        ) {
            val intent = Intent(context, V2AdventureIndexActivity::class.java).apply {
                putExtra("to_user_id", toUserId)
            }
            context.startActivity(intent)
        }
    }
}

@Composable
private fun Body(toUserId: Int) {
    // Captured during composition so the card click lambdas can start activities without a Context
    // parameter.
    val ctx = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VSpacer(24.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets the heading column take the full row width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "选择冒险游戏",
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                VSpacer(6.dp)
                Text(
                    text = "三大冒险：照片游戏、语音游戏、视频游戏",
                    color = Color(0x99FFFFFF),
                    fontSize = 14.sp
                )
            }
        }
        VSpacer(36.dp)
        // Each card passes a different type code as the second argument to
        // V2AdventureLauncherActivity.forward: 2 for photo, 1 for voice and 3 for video, always
        // followed by toUserId.
        AdventureCard(
            icon = R.mipmap.ic_adventure_image,
            title = "照片冒险",
            description = "我要发起照片冒险游戏",
            onClick = { V2AdventureLauncherActivity.forward(ctx, 2, toUserId) }
        )
        AdventureCard(
            icon = R.mipmap.ic_adventure_voice,
            title = "语音冒险",
            description = "我要发起语音冒险游戏",
            onClick = { V2AdventureLauncherActivity.forward(ctx, 1, toUserId) }
        )
        AdventureCard(
            icon = R.mipmap.ic_adventure_video,
            title = "视频冒险",
            description = "我要发起视频冒险游戏",
            onClick = { V2AdventureLauncherActivity.forward(ctx, 3, toUserId) }
        )
        // 底部填充
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun AdventureCard(
    icon: Int,
    title: String,
    description: String,
    onClick: () -> Unit
) {
    // Modifier order matters: the 6dp vertical padding sits outside the tinted rounded background,
    // giving a gap between cards, clickable covers only the tinted area, and the final 16dp
    // padding insets the content inside the clickable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .background(Color(0x1AFFFFFF), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MipmapImage(
            id = icon,
            modifier = Modifier.size(48.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The weighted column takes the width left after the 48dp icon, 12dp gap and the trailing
        // label, which keeps that label at the right edge and lets long descriptions wrap instead
        // of pushing it out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(2.dp)
            Text(
                text = description,
                color = Color(0x99FFFFFF),
                fontSize = 13.sp
            )
        }
        Text(
            text = "发起 →",
            color = Color.LightGray,
            fontSize = 12.sp
        )
    }
}
