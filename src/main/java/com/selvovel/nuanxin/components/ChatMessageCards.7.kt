package com.selvovel.nuanxin.components

import android.annotation.SuppressLint
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Preview
@Composable
private fun PreviewChatAdventureMsg() {
    ChatAdventureMsg(Modifier.fillMaxWidth(), 1, 100)
}

@Composable
fun KeyframeDrawable(
    modifier: Modifier = Modifier,
    frames: Array<Int>,
    from: Int,
    to: Int,
) {
    // Starting at from, so that setting to afterwards gives animateIntAsState a change to animate.
    val target = remember { mutableIntStateOf(from) }

    val frame = animateIntAsState(
        targetValue = target.intValue,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Each 1000 ms cycle holds index 0 for 125 ms, 1 to 3 for 250 ms each, then 4 from
                // 875 ms. The value near each cycle's end is taken from the target, and the cycle
                // then restarts at 0.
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

    // frames needs an entry for every value frame can take: 0 to 4 and the values on the way to
    // the target.
    MipmapImage(
        id = frames[frame.value],
        modifier = modifier
    )
}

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
                // A nine-patch background also sets the FrameLayout's padding, so the ComposeView
                // child sits inside the drawable's content area.
                setBackgroundResource(id)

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

@SuppressLint("DiscouragedApi")
@Composable
fun NinePatchBackground(
    modifier: Modifier = Modifier,
    name: String,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current

    // getIdentifier yields 0 when no mipmap has this name, and setBackgroundResource(0) leaves the
    // view without a background.
    NinePatchBackground(
        id = context.resources.getIdentifier(name, "mipmap", context.packageName),
        content = content,
        modifier = modifier
    )
}

@Preview
@Composable
fun PreviewNinePatchBackground() {
    NinePatchBackground(
        id = R.mipmap.chat_bubble_self_default,
        content = {

        }
    )
}
