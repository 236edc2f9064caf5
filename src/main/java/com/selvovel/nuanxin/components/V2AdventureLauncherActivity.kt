/*
 * Shows a screen where the user picks an adventure template from a carousel, sets a gift count,
 * and submits both for another user. The activity reads the adventure type and target user id from
 * intent extras written by forward. Its Page draws a black box with a top banner under the base
 * page. The public Body loads templates for the type asynchronously and renders the private Body
 * only once a non-empty list arrives. The private Body keeps the selected index and the counter as
 * Compose state, and submitting passes template id, gift id and count to opSubmit, whose request
 * calls launchAdventure with toUserId and whose onSuccess calls finish().
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.launchAdventure
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.AdventureTemplate
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.listAdventuresTemplates
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.useMemo

class V2AdventureLauncherActivity : BaseActivity() {
    companion object {
        /**
         * Writes the two extras under the same keys that toUserId and type read back; an activity
         * started without them reads 0 for both.
         */
        fun forward(context: Context, type: Int, toUserId: Int) {
            val intent = Intent(context, V2AdventureLauncherActivity::class.java).apply {
                putExtra("extra_type", type)
                putExtra("to_user_id", toUserId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy because intent is only available once the activity exists; the !! throws if intent is
     * null, and a missing extra yields 0.
     */
    internal val toUserId: Int by lazy { intent!!.getIntExtra("to_user_id", 0) }
    private val type: Int by lazy { intent!!.getIntExtra("extra_type", 0) }

    /**
     * Lazy so it is built after construction, when this is a usable activity; the Triple is
     * ordered template id, gift id, gift count, which is the order launchAdventure takes them
     * before toUserId.
     */
    private val opSubmit by lazy {
        AsyncOperation<Triple<Int, Int, Int>, Boolean>(
            this,
            request = { param -> launchAdventure(param.first, param.second, param.third, toUserId) },
            onSuccess = { _, _, -> finish() }
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The black background shows wherever neither the banner nor the transparent base page
        // draws.
        Box(
            modifier = Modifier.background(Color.Black),
        ) {
            // Width-filling banner whose height follows 375:218, so a 375 px wide screen gets a
            // 218 px tall banner.
            MipmapImage(
                R.mipmap.bg_adventure_top, modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(375f / 218f)
            )
            // Composed after the banner so the base page lies on top of it, and the transparent
            // background lets the banner show through.
            super.Page(Color.Transparent)
        }
    }

    @Composable
    override fun BackButton() {
        // The white chevron keeps the button visible against the dark banner and background.
        TheBackButton(activity=this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Packs Body's three callback arguments into the Triple that opSubmit's request unpacks in
        // the same order.
        Body(type) { promoCode, distance, duration ->
            opSubmit.call(Triple(promoCode, distance, duration))
        }
    }

}

@Composable
fun Body(
    type: Int,
    onSubmit: (Int, Int, Int) -> Unit,
) {
    // Keyed on type so the same loader lambda survives recompositions and useAsyncValue receives a
    // new one only when type changes.
    val result = remember(type) {
        { listAdventuresTemplates(type) }
    }
    // Falls back to an empty list while loading or when the result is null, so nothing below
    // renders until data arrives.
    val templates = useAsyncValue(type, result).data.value.result ?: listOf()
    // This guard is required because the private Body calls templates.first(), which throws on an
    // empty list.
    if (templates.isNotEmpty()) {
        Body(
            type = type,
            templates = templates,
            onSubmit = onSubmit,
        )
    }
}

@Composable
private fun Body(
    type: Int,
    templates: List<AdventureTemplate>,
    onSubmit: (Int, Int, Int) -> Unit,
) {
    val context = LocalContext.current
    // Starts at 0, the first template, and changes only through the carousel's onPageSelected
    // callback.
    var selectedIndex by remember { mutableIntStateOf(0) }
    // Starts at 5; the increment and decrement callbacks below keep it within 1 to 50.
    var counter by remember { mutableIntStateOf(5) }
    val info = useMemo(context, LoginInfo::class.java)
    // The label and icon for the whole screen come from the first template's type alone.
    val adventureType = templates.first().type
    // Types 1, 2 and 3 get their own labels; any other value gets the generic label.
    val activityName = when (adventureType) {
        2 -> "照片冒险"
        1 -> "语音冒险"
        3 -> "视频冒险"
        else -> "冒险游戏"
    }
    // Unknown types reuse the image icon, the same one chosen for type 2.
    val adventureIcon = when (adventureType) {
        2 -> R.mipmap.ic_adventure_image
        1 -> R.mipmap.ic_adventure_voice
        3 -> R.mipmap.ic_adventure_video
        else -> R.mipmap.ic_adventure_image
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VSpacer(16.dp)
        // With no login info the model is an empty string, and the light gray circle stands in for
        // the avatar.
        AsyncImage(
            model = info?.avatar ?: "",
            contentDescription = "",
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color.LightGray, CircleShape),
            contentScale = ContentScale.Crop
        )
        VSpacer(12.dp)
        // The prefix is plain white text and only the adventure label gets the yellow span.
        Text(
            text = buildAnnotatedString {
                append("您选择的冒险游戏是：")
                withStyle(SpanStyle(color = Color(0xFFFFE477))) {
                    append(activityName)
                }
            },
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        VSpacer(28.dp)
        // Every page change writes selectedIndex, which decides which template the submit button
        // sends.
        Carousel(
            modifier = Modifier.fillMaxWidth(),
            data = templates,
            isCardMode = true,
            peekDistance = 48.dp,
            cardMinScale = 0.75f,
            onPageSelected = { selectedIndex = it }
        ) { template ->
            TaskCard(
                icon = adventureIcon,
                content = template.content,
            ) {
            }
        }
        CSpring()
        // The 1 to 50 bounds live in these callbacks, not in GiftCounter: at 50 a press of +
        // leaves the value at 50, and at 1 a press of - leaves it at 1.
        GiftCounter(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp),
            counter = counter,
            onIncrement = { if (counter < 50) counter++ },
            onDecrement = { if (counter > 1) counter-- }
        )
        VSpacer(24.dp)
        // Re-read on every recomposition, so it always follows the latest selectedIndex.
        val template = templates[selectedIndex]
        // Not keyed on counter because counter is a delegated state read inside the lambda at
        // click time, so a count raised from 5 to 8 after the lambda was remembered still submits
        // 8.
        val submit = remember(onSubmit, template) {
            {
                onSubmit(template.id, template.gift_id, counter)
            }
        }
        SubmitButton(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp),
            count = counter,
            onClick = submit
        )
        VSpacer(16.dp)
        NavigationBarHolder()
    }
}

@Preview
@Composable
private fun PreviewBody() {
    // Three type-1 samples, so the preview shows the voice label and icon; the submit callback
    // does nothing.
    Body(1, listOf(
        AdventureTemplate(46, "", "你的三围是多少？", 1, 37),
        AdventureTemplate(88, "", "你最满意的身体部位是哪里？", 1, 38),
        AdventureTemplate(89, "", "发一张你最性感的照片", 1, 39),
    )) { template, gift, count ->
    }
}

@Composable
private fun TaskCard(
    icon: Int,
    content: String,
    onClose: () -> Unit
) {
    // The background image fixes the card's size through its 80:109 ratio, and the content column
    // is centered over it.
    Box(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()
    ) {
        MipmapImage(
            id = R.mipmap.bg_adventure_card,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(80 / 109f),
        )
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MipmapImage(
                id = icon,
                modifier = Modifier.size(48.dp),
            )
            VSpacer(16.dp)
            Text(
                text = content,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
        }
    }
}

@Composable
private fun GiftCounter(
    modifier: Modifier = Modifier,
    counter: Int,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit
) {
    // The stepper only shows counter and reports presses of - and +; the caller owns the value and
    // its bounds.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MipmapImage(id = R.mipmap.ic_coin, modifier = Modifier.size(20.dp))
        Text("设置礼物数额", color = Color(0xCCFFFFFF), fontSize = 14.sp)
        RSpring()
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TouchableOpacity(
                modifier = Modifier
                    .size(24.dp)
                    .background(Color(0x33FFFFFF), RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center,
                onClick = onDecrement
            ) {
                Text("-", color = Color(0xFFCCCCFF), fontSize = 16.sp)
            }
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .background(Color(0x33FFFFFF), RoundedCornerShape(4.dp))
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = counter.toString(),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            TouchableOpacity(
                modifier = Modifier
                    .size(24.dp)
                    .background(Color(0x33FFFFFF), RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center,
                onClick = onIncrement
            ) {
                Text("+", color = Color(0xFFCCCCFF), fontSize = 16.sp)
            }
        }
    }
}

/**
 * 底部提交按钮
 */
@Composable
private fun SubmitButton(
    modifier: Modifier = Modifier,
    count: Int,
    onClick: () -> Unit
) {
    // A left-to-right orange gradient; with a 24 dp radius on a 48 dp tall button the ends are
    // fully rounded.
    val brush = Brush.horizontalGradient(listOf(Color(0xFFFF6B35), Color(0xFFFF4001)))
    TouchableOpacity(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(brush, RoundedCornerShape(24.dp)),
        contentAlignment = Alignment.Center,
        onClick = onClick
    ) {
        // The label is fixed, so the chosen count appears only in the GiftCounter above.
        Text(
            text = "支付金币发对方",
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
