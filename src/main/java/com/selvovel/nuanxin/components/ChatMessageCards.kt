/*
 * Renders individual chat messages as Compose cards: a centred notice, text and image bubbles,
 * voice, gift and call cards, and adventure cards. Cards that take a Bubble draw inside
 * NinePatchBackground, which looks up a mipmap drawable by the bubble's name and hosts the Compose
 * content in a FrameLayout that uses the drawable as its background. Text colours and icons switch
 * between two sets on bubble.isLight(). The voice card animates its wave icon through
 * KeyframeDrawable, which steps an integer index along a repeating keyframe cycle and clamps it
 * into the frame array. LocalChatStateProvider falls back to LocalChatState(0, null) when no
 * provider is present, and the previews at the end lay out sample messages.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.rotate
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.text.font.FontWeight
import com.selvovel.nuanxin.HorizontalCompoundText
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.composables.UserDecorationBundle

// Composition local that supplies the chat state to the message cards.
val LocalChatStateProvider: ProvidableCompositionLocal<LocalChatState> = compositionLocalOf { LocalChatState(0, null) }

// Centred notice text on a translucent rounded background.
@Composable
fun ChatNoticeCard(modifier: Modifier = Modifier, conversation: Conversation, model: ChatMessage) {
    // Padding is only horizontal, so stacked notices sit close together; Box centring puts the
    // pill in the middle of whatever width the caller gives, as fillMaxWidth does in the preview.
    Box(modifier.padding(horizontal = 16.dp, vertical = 0.dp), contentAlignment = Alignment.Center) {
        // A null text renders as an empty pill that still shows the half-transparent white
        // background and its 12 by 2 dp padding.
        Text(model.content.text ?: "", color = Color.White, fontSize = 11.sp,
            modifier = Modifier.background(Color(0x80FFFFFF), RoundedCornerShape(16.dp)).padding(horizontal = 12.dp, vertical = 2.dp))
    }
}

// Chat text and image message composables, and the bubble wrappers that frame a text message.
@Composable
fun ChatTextMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    showProfitHint: Boolean = false,
    bubble: Bubble
) {
    // The caller's modifier goes on the Text inside the bubble, not on the bubble, so size or
    // click modifiers act on the padded text area; self only picks which bubble shape and colour
    // frames it.
    if (self) {
        // Own messages use the orange bubble whose top-end corner is square.
        BubbleSelf {
            Text(
                text = text,
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    } else {
        // The other party's messages use the dark bubble, square at the top-start corner instead.
        BubbleTarget {
            Text(
                text = text,
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Shows the image at a fixed 128 by 128 dp, cropped to fill; clip comes before background, so the
 * grey placeholder and the loaded picture share the same 8dp rounded shape, and the grey stays
 * visible while loading or if nothing loads.
 */
@Composable
fun ChatImageMsg(
    modifier: Modifier = Modifier,
    image: String,
) = AsyncImage(
    model = image, contentDescription = "",
    modifier = modifier
        .size(width = 128.dp, height = 128.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(color = Color(0xFF3A3A3C), shape = RoundedCornerShape(8.dp)),
    contentScale = ContentScale.Crop
)

/**
 * Box sizes to its content, so the orange bubble grows with the text, and its padding comes from
 * the content's own modifier.
 */
@Composable
private fun BubbleSelf(content: @Composable () -> Unit) =
    Box(
        modifier = Modifier.background(
            color = Color(0xFFFF5700),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 0.dp,
                bottomEnd = 16.dp,
                bottomStart = 16.dp
            )
        )
    ) {
        content()
    }

/**
 * Mirror of BubbleSelf in dark grey, with the square corner moved to top-start.
 */
@Composable
private fun BubbleTarget(content: @Composable () -> Unit) = Box(
    modifier = Modifier.background(
        color = Color(0xFF232428),
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 16.dp,
            bottomEnd = 16.dp,
            bottomStart = 16.dp
        )
    )
) {
    content()
}

// Voice message card: a duration label and a wave icon, animated while playing,
// drawn inside the bubble's nine-patch background.
@Composable
fun ChatVoiceMsg(
    modifier: Modifier = Modifier,
    model: String,
    duration: Int = 0,
    self: Boolean,
    playing: Boolean = false,
    bubble: Bubble,
) {
    // The frame array is rebuilt only when the bubble changes; light bubbles get the light wave
    // set, others the default set, each with three frames, so index 2 is the last.
    val frames = remember(bubble) {
        if (bubble.isLight())
            arrayOf(
                R.mipmap.v2_ic_voice_wave0_light,
                R.mipmap.v2_ic_voice_wave1_light,
                R.mipmap.v2_ic_voice_wave2_light
            )
        else
            arrayOf(
                R.mipmap.ic_voice_wave0,
                R.mipmap.ic_voice_wave1,
                R.mipmap.ic_voice_wave2
            )
    }
    // The background drawable is found by the bubble's name as a mipmap resource, and the row
    // below is drawn inside it with its own 16 by 8 dp padding.
    NinePatchBackground(name = bubble.name) {
        Row(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // duration is divided by 1000 with integer division, so 3500 shows as 3" and anything
            // under 1000, including the default 0, shows 0".
            Text(
                "${duration / 1000}\"",
                color = bubble.fg,
                fontSize = 16.sp
            )
            HSpacer(8.dp)
            // While playing, the animation starts on frame index 2; when idle, frames[2] stays
            // still, so the resting icon matches the first animated frame. For the other party's
            // messages, the icon is turned 180 degrees, so the wave faces the other way.
            if (playing) {
                KeyframeDrawable(
                    Modifier.rotate(if (!self) 180f else 0f),
                    frames,
                    2,
                    0
                )
            } else {
                MipmapImage(
                    frames[2],
                    Modifier.rotate(if (!self) 180f else 0f)
                )
            }
        }
    }
}

@Composable
fun ChatGiftMsg(
    modifier: Modifier = Modifier,
    name: String,
    image: String,
    num: Int = 1,
) {
    // The gift card takes 85% of the available width rather than wrapping its content, and its
    // icon and text column sit 12dp apart.
    Row(
        modifier = modifier.fillMaxWidth(0.85f)
            .background(Color(0xFF2A2A2C), shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The light grey rounded box is drawn under the image, so it shows while the icon loads
        // and stays if nothing loads, as with the empty icon in the preview.
        AsyncImage(
            model = image, contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = Color.LightGray,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentScale = ContentScale.Crop
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The gift name follows the fixed prefix directly; the count below is shown as x then
            // num, so num 3 gives x3.
            Text(
                text = "送出${name}",
                color = Color(0xFFE0E0E0),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "x$num",
                color = Color(0x66FFFFFF),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun ChatVoiceCallMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    bubble: Bubble
) {
    // Icon and text colour switch together on isLight, so light bubbles get black text with the
    // light icon, and others get white text with the default icon.
    NinePatchBackground(name = bubble.name) {
        // Own messages put the call icon after the text, others before it.
        if (self) {
            HorizontalCompoundText(
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                endIcon = if (bubble.isLight()) R.mipmap.v2_ic_voice_call_light else R.mipmap.ic_chat_msg_voice_call,
                contentPadding = PaddingValues(8.dp)
            ) {
                Text(
                    text = text,
                    fontSize = 14.sp,
                    color = if (bubble.isLight()) Color.Black else Color.White
                )
            }
        } else {
            HorizontalCompoundText(
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                startIcon = if (bubble.isLight()) R.mipmap.v2_ic_voice_call_light else R.mipmap.ic_chat_msg_voice_call,
                contentPadding = PaddingValues(8.dp)
            ) {
                Text(
                    text = text,
                    fontSize = 14.sp,
                    color = if (bubble.isLight()) Color.Black else Color.White
                )
            }
        }
    }
}

// Video-call message bubble: the icon follows the text for own messages and precedes it otherwise.
@Composable
fun ChatVideoCallMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    bubble: Bubble
) = NinePatchBackground(name = bubble.name) {
    // Unlike the voice call card, the incoming side uses separate _left icon resources rather than
    // reusing the same icon at the start.
    if (self) HorizontalCompoundText(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        endIcon = if (bubble.isLight()) R.mipmap.v2_ic_video_call_light else R.mipmap.ic_chat_msg_video_call,
        contentPadding = PaddingValues(8.dp),
    ) { Text(text = text, color = if (bubble.isLight()) Color.Black else Color.White, fontSize = 14.sp) }
    else HorizontalCompoundText(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        startIcon = if (bubble.isLight()) R.mipmap.v2_ic_video_call_light_left else R.mipmap.ic_chat_msg_video_call_left,
        contentPadding = PaddingValues(8.dp),
    ) { Text(text = text, color = if (bubble.isLight()) Color.Black else Color.White, fontSize = 14.sp) }
}

/**
 * The card is a 2:1 image with a 32dp dark strip laid over its bottom edge; clipping the Box
 * rounds the image and strip corners together.
 */
@Composable
fun ChatAdventureMsg(
    modifier: Modifier = Modifier,
    type: Int,
    score: Int,
) = Box(
    modifier = modifier.clip(RoundedCornerShape(12.dp)),
    contentAlignment = Alignment.TopStart
) {
    // fillMaxWidth with aspectRatio 2 makes the height half the width, so a 300dp wide card is
    // 150dp tall, and the Box takes its size from this image.
    MipmapImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2f),
        id = R.mipmap.img_chat_adventure_msg,
        contentScale = ContentScale.Crop
    )
    // Because Box stacks children, aligning BottomStart lays the strip over the lower 32dp of the
    // image rather than below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(Color(0xFF191B1D))
            .align(Alignment.BottomStart),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // score is shown as given after X, so the preview's 100 reads X100.
        Text(text = "冒险奖励 X$score", color = Color(0XFFFFE477), fontSize = 12.sp, lineHeight = 12.sp)
    }
}

@Composable
fun ChatAdventureRefused(modifier: Modifier = Modifier) {
    // Same image and overlaid strip as ChatAdventureMsg, with a fixed label in place of the score.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
    ) {

        MipmapImage(
            id = R.mipmap.img_chat_adventure_msg,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            contentScale = ContentScale.Crop
        )

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(Color(0xFF191B1D))
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "已拒绝",
                color = Color(0xFFFFE477),
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }
}

@Composable
@Preview
private fun PreviewChatAdventureRefused() {
    ChatAdventureRefused()
}

@Composable
fun ChatAdventureJoined(modifier: Modifier = Modifier, type: Int, content: String, image: String?=null, voice: String?=null, voiceDuration: String?=null){
    // Same image and strip layout as the other adventure cards, with a fixed two-part title in the
    // strip.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
    ) {

        MipmapImage(
            id = R.mipmap.img_chat_adventure_msg,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            contentScale = ContentScale.Crop
        )

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(Color(0xFF191B1D))
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The title starts in the Text's white colour; only the last phrase carries a yellow
            // SpanStyle, which overrides the Text colour for that span, and the two spaces
            // separate the parts.
            val title = buildAnnotatedString {
                append(
                    text = "我已完成冒险游戏"
                )
                append("  ")
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFFFE477)
                    )
                ){
                    append("立即查看")
                }
            }

            Text(
                text = title,
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewChatAdventureMsg() {
    ChatAdventureMsg(Modifier.fillMaxWidth(), 1, 100)
}

/**
 * Shows one drawable at a time from frames, picked by an integer that animates over a 1000 ms
 * keyframe cycle and restarts forever.
 */
@Composable
fun KeyframeDrawable(
    modifier: Modifier = Modifier,
    frames: Array<Int>,
    from: Int,
    to: Int,
) {
    // The target starts at from, so the first composition shows frames[from] without animating;
    // animateIntAsState only starts running once the effect below changes the target.
    val target = remember { mutableIntStateOf(from) }

    // The keyframes pin the value to 0 at the start and then climb through 1, 2, 3 and 4, each
    // held over a 125 ms pair, ending at the target value at 1000 ms before restarting. From 125
    // to 250 ms the value is 1, so frames[1] shows; with three frames, the later 3 and 4 both show
    // frames[2].
    val frame = animateIntAsState(
        targetValue = target.intValue,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1000;
                0 at 0;
                1 at 125 with LinearEasing;
                1 at 250 with LinearEasing;
                2 at 375 with LinearEasing;
                2 at 500 with LinearEasing;
                3 at 625 with LinearEasing;
                3 at 750 with LinearEasing;
                4 at 875 with LinearEasing;
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "Frames"
    )

    // Move the animation target to the end frame once composed.
    LaunchedEffect("") { target.intValue = to }

    // Values beyond the last entry of frames, such as the 4 from the keyframes, show the last
    // frame.
    MipmapImage(
        id = frames[frame.value.coerceIn(0, frames.lastIndex)],
        modifier = modifier
    )
}

/**
 * Hosts Compose content inside a FrameLayout so that a drawable resource, typically a nine-patch,
 * can stretch behind it as the background; the FrameLayout wraps its single ComposeView child.
 */
@Composable
fun NinePatchBackground(
    modifier: Modifier = Modifier,
    @DrawableRes
    id: Int,
    content: @Composable () -> Unit,
) {
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                // setBackgroundResource also applies the drawable's padding to the view, so a
                // nine-patch's content area becomes the FrameLayout's padding and the content sits
                // inside it.
                setBackgroundResource(id)

                // The factory runs when the AndroidView is first created; the ComposeView child
                // renders content in its own nested composition.
                addView(
                    ComposeView(context).apply ctx@{
                        setContent { content() }
                    })
            }
        },
        modifier = modifier,
        // On recomposition the [id] may have changed, so the background is reapplied.
        update = { view -> view.setBackgroundResource(id) }
    )
}

/**
 * Resolves a mipmap by name at runtime, which is why the lint warning for getIdentifier is
 * suppressed. An unknown name yields 0, and setBackgroundResource(0) leaves the view with no
 * background.
 */
@SuppressLint("DiscouragedApi")
@Composable
fun NinePatchBackground(
    modifier: Modifier = Modifier,
    name: String,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current

    // For example, the name chat_bubble_self_default resolves to the same id as
    // R.mipmap.chat_bubble_self_default in this app's package.
    NinePatchBackground(
        id = context.resources.getIdentifier(name, "mipmap", context.packageName),
        content = content,
        modifier = modifier
    )
}

@Preview
@Composable
fun PreviewNinePatchBackground() {
    // With empty content, the preview's size comes only from the drawable and its padding.
    NinePatchBackground(
        id = R.mipmap.chat_bubble_self_default,
        content = {

        }
    )
}

// Preview that lays out sample chat message cards in one column.
@Composable
fun PreviewRenderChatMessage() {
    // The dark background makes the white notice pill and white text visible, and spacedBy puts
    // 16dp between every card.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1E1E24))
    ) {
        // One sample conversation is shared by every card below; its fields are passed by
        // position.
        val conversation = Conversation(
            "1_2",
            0,
            0,
            0,
            1724752927,
            1724752927,
            null,
            "您有新的外卖订单",
            1,
            0,
            "饿尼玛",
            "",
            1
        )
        // The first and third samples show the same text message, first from the other party and
        // then as self, each with the default self bubble named in decorations.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 1, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(4, 0, "1_2", "Hello world!")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // The notice card is called directly rather than through ChatMessageCard.
        ChatNoticeCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            model = ChatMessage(
                0, 1, 0, 0, 0,
                content = ChatContent(4, 0, "1_2", "一条居中显示的通知")
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 1, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(4, 0, "1_2", "Hello world!")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // This sample's content carries only gift fields, with the count given as the string 3 and
        // an empty icon URL.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 4, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(
                    4, 0, "1_2",
                    gift_id = "0",
                    gift_name = "一个礼物",
                    gift_num = "3",
                    gift_icon_image = ""
                )
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // Two samples with yuyin set to 32, one per side, show both orientations of the voice
        // content.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 11, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(11, 0, "1_2", yuyin = "32")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 11, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(11, 0, "1_2", yuyin = "32")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        // The last two samples carry a call duration text under types 9 and 10, one as self and
        // one from the other party.
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 9, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(9, 0, "1_2", "通话时长 00:00")
            ),
            self = true,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
        ChatMessageCard(
            modifier = Modifier.fillMaxWidth(),
            conversation = conversation,
            loginInfo = LoginInfo("", 0, "呆呆呆"),
            model = ChatMessage(
                0, 10, 0, 0, 0,
                createtime = 1724486486,
                createtime_text = "2024-08-24 16:01:26",
                content = ChatContent(10, 0, "1_2", "通话时长 00:00")
            ),
            self = false,
            decorations = UserDecorationBundle(
                bubble = Bubble(name = "chat_bubble_self_default"),
            )
        )
    }
}
