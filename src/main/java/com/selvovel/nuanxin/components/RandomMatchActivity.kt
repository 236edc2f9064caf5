/*
 * Shows a full-screen waiting screen for random matching. On first composition Body calls onRetry,
 * which clears any earlier failure and calls pipeiStart. When a RandomMatchedUserEvent arrives
 * through the @Subscribe handler, its conversation id is turned into a conversation and
 * ChatActivity is opened. Cancelling, from the back button or the cancel button, sets isCancelled
 * so later match events are ignored, then calls pipeiCancel, whose result callback finishes the
 * activity. The activity and Body share Compose state: login supplies the avatar, and failed
 * switches Body between the searching view and the retry view.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RandomMatchedUserEvent
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.pipeiCancel
import com.selvovel.nuanxin.api.pipeiStart
import org.greenrobot.eventbus.Subscribe
import kotlin.Unit
import kotlin.collections.listOf
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import kotlin.random.Random

class RandomMatchActivity : BaseActivity(true) {
    /**
     * Once set, match events are no longer acted on, so a match that races a cancel request does
     * not open a chat.
     */
    private var isCancelled = false

    /**
     * Lazily wraps the LoginInfo from useMemo in Compose state; a null value only affects the
     * avatar, which Body then loads from an empty url.
     */
    internal val login by lazy { mutableStateOf(useMemo(LoginInfo::class.java)) }
    /**
     * Holds the last pipeiStart error; while it is non-null, Body shows the failure text and retry
     * button instead of the searching view.
     */
    internal val failed = mutableStateOf<Throwable?>(null)

    /**
     * The Boolean result is discarded; an error is stored in failed, which flips the UI to the
     * retry view.
     */
    private val opPipeiStart by lazy {
        AsyncOperation<Unit, Boolean>(
            this,
            false,
            {
                pipeiStart()
            },
            {
                failed.value = it
            },
            { _, _ -> },
        )
    }
    /**
     * Passes null as the error handler, and the result callback finishes the activity only after
     * the cancel call has returned.
     */
    private val opPipeiCancel by lazy {
        AsyncOperation<Unit, Boolean>(
            this,
            false,
            {
                pipeiCancel()
            },
            null,
            { _, _ -> finish() },
        )
    }
    /**
     * Takes the matched conversation id, derives the other user's id from it and the logged-in
     * user's id, then creates a conversation with that user.
     */
    private val opCreateConversation by lazy {
        AsyncOperation<String, Conversation>(
            this,
            false,
            {
                // Throws if login is still null, so the operation fails before any request is
                // made.
                val login = login.value!!
                val targetUserId = IMEngine.extractTargetUserIdFromConversationId(
                    it,
                    login.id
                ) ?: throw Exception("用户不存在")
                // In the result callback the created conversation's huihua_bianma is replaced with
                // the id from the event, so ChatActivity receives the matched conversation id.
                createConversation(targetUserId, true)
            },
            null,
            { conversation, conversationId ->
                ChatActivity.forward(
                    this,
                    conversation.copy(huihua_bianma = conversationId),
                    false,
                )
                // Finishing after forwarding removes the match screen, so leaving the chat does
                // not return to it.
                finish()
            })
    }

    /**
     * Nothing is done for events that arrive after isCancelled has been set.
     */
    @Subscribe
    fun onRandomMatched(e: RandomMatchedUserEvent) {
        if (!isCancelled) {
            opCreateConversation.call(e.conversationId)
        }
    }

    /**
     * The gradient Box is drawn first as a full-size layer, and the base page is drawn over it
     * with a transparent background so the gradient shows through.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        // 背景
        val backgroundBrush = Brush.linearGradient(
            colors = listOf(
                Color(0xFF0B0E2A),
                Color(0xFF1A0E3E),
                Color(0xFF0D0B1A)
            )
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundBrush),
        )

        super.Page(Color.Transparent)
    }

    /**
     * Empty, so the top bar shows no title.
     */
    @Composable
    override fun TopBarTitle() {
    }

    /**
     * Pressing back follows the same path as the cancel button: it marks the screen cancelled and
     * asks the server to cancel before the activity closes.
     */
    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white, {
            isCancelled = true
            opPipeiCancel.call(Unit)
        })
    }


    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Retry clears failed before starting again, so the view returns to the searching state at
        // once rather than after the request.
        Body(
            login.value?.avatar,
            failed.value,
            {
                failed.value = null
                opPipeiStart.call(Unit)
            },
            {
                isCancelled = true
                opPipeiCancel.call(Unit)
            }
        )
    }

    companion object {
        fun forward(context: Context) {
            // The intent has no extras; the screen reads the login from useMemo.
            context.startActivity(Intent(context, RandomMatchActivity::class.java))
        }
    }
}

/**
 * Draws the matching animation around the avatar and switches between the searching and failure
 * controls based on failed.
 */
@Composable
internal fun Body(
    avatar: String?,
    failed: Throwable?,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
) {
    // Keyed on Unit, so the first matching request runs once when Body enters composition; later
    // attempts come only from the retry button.
    LaunchedEffect(Unit) { onRetry() }

    val infiniteTransition = rememberInfiniteTransition(label = "MatchRings")
    // Goes linearly from 0 to 1 over 4000 ms and restarts, so one ring cycle takes 4 seconds.
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "MatchRingsProgress",
    )

    // Draws four independent picks once and remembers them, so two rings can share a colour.
    val ringColors = remember {
        val palette = listOf(
            Color(0xFF4A6CF7), Color(0xFF7C3AED), Color(0xFFEC4899),
            Color(0xFF06B6D4), Color(0xFF8B5CF6), Color(0xFF3B82F6),
            Color(0xFFD946EF), Color(0xFF6366F1),
        )
        (0 until 4).map { palette[Random.nextInt(palette.size)] }
    }
    // Forty stars, each with x and y as fractions of the canvas size in [0, 1) and a radius of 0.5
    // to 2.5 dp, remembered so they do not move on recomposition.
    val starPositions = remember {
        (0 until 40).map {
            Star(
                Random.nextFloat(),
                Random.nextFloat(),
                Random.nextFloat() * 2f + 0.5f,
            )
        }
    }

    // Reverse mode makes the value go from 0.3 to 1 and back, 2500 ms each way.
    val starPulse by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "MatchRingsStar",
    )
    val currentProgress = progress
    // Star alpha therefore ranges from 0.105 to 0.35.
    val starAlpha = 0.35f * starPulse

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Star field
        Canvas(Modifier.fillMaxSize().padding(bottom = 80.dp)) {
            // Each Star supplies an x fraction, a y fraction and a radius in dp.
            starPositions.forEach { (px, py, r) ->
                drawCircle(
                    color = Color.White.copy(alpha = starAlpha),
                    radius = r.dp.toPx(),
                    center = Offset(size.width * px, size.height * py),
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Rings + center avatar
            Box(
                modifier = Modifier.size(300.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Expanding signal rings
                Canvas(Modifier.fillMaxSize()) {
                    val ringCount = 4
                    for (i in 0 until ringCount) {
                        // Stagger each ring and wrap its phase back into range
                        var phase = i * 0.2f + currentProgress
                        // The largest phase is 0.6 + 1 = 1.6, so one subtraction always brings it
                        // back into [0, 1]; for example, progress 0.9 puts ring 3 at 1.5, which
                        // wraps to 0.5.
                        if (phase > 1f) phase -= 1f
                        // Phases above 0.7 clamp to p = 1, where the ring sits at full radius with
                        // zero alpha, giving a pause before it restarts; for example, phase 0.35
                        // gives p = 0.5.
                        val p = (phase / ACTIVE_FRACTION).coerceIn(0f, 1f)
                        val minR = MIN_RING_RADIUS_DP.dp.toPx()
                        val maxR = MAX_RING_RADIUS_DP.dp.toPx()
                        // Ease-out curve: p = 0.5 gives a factor of 0.75, so the radius is 44 +
                        // 0.75 × 136 = 146 dp.
                        val radius = lerp(minR, maxR, 1f - (1f - p) * (1f - p))
                        val color = ringColors[i]
                        // The ring fades to zero at full size; at p = 0.5 the outline alpha is
                        // 0.375 and the fill alpha is half that.
                        val alpha = 0.5f * (1f - p * p)
                        drawCircle(
                            color = color.copy(alpha = alpha * 0.5f),
                            radius = radius,
                            center = center,
                        )
                        drawCircle(
                            color = Color.White.copy(alpha = alpha),
                            radius = radius,
                            center = center,
                            style = Stroke(width = RING_STROKE_WIDTH_DP.dp.toPx()),
                        )
                    }
                }

                // Center avatar
                Box(
                    modifier = Modifier.size(110.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Ambient glow
                    Canvas(Modifier.fillMaxSize()) {
                        // Half the smaller side fills the whole 110 dp box with a faint disc
                        // behind the 88 dp avatar.
                        drawCircle(
                            color = Color.White.copy(alpha = 0.08f),
                            radius = size.minDimension / 2,
                        )
                    }
                    Box(
                        modifier = Modifier.size(88.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Avatar(url = avatar ?: "", size = 88.dp)
                        // Bright white border ring (drawn on top)
                        Canvas(Modifier.fillMaxSize()) {
                            // The circle is inset by half the 3 dp stroke, so the border stays
                            // inside the 88 dp box and covers the avatar's edge.
                            drawCircle(
                                color = Color.White.copy(alpha = 0.4f),
                                radius = size.minDimension / 2 - 1.5.dp.toPx(),
                                center = center,
                                style = Stroke(width = 3.dp.toPx()),
                            )
                        }
                    }
                }
            }

            VSpacer(32.dp)

            // On failure the rings keep animating, and only the text and the button change; the
            // button calls onRetry.
            if (failed != null) {
                Text("匹配失败", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                VSpacer(48.dp)
                TouchableOpacity(
                    modifier = Modifier.size(200.dp, 44.dp)
                        .background(Color(0x66FFFFFF), RoundedCornerShape(22.dp)),
                    contentAlignment = Alignment.Center,
                    onClick = onRetry,
                ) { Text("重新匹配", color = Color.White, fontSize = 16.sp) }
            } else {
                Text("随机匹配中...", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                VSpacer(12.dp)
                Text("保持礼貌温柔，Ta会更想了解你", color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp)

                VSpacer(56.dp)

                TouchableOpacity(
                    modifier = Modifier.size(200.dp, 44.dp)
                        .background(Color(0x66FFFFFF), RoundedCornerShape(22.dp)),
                    contentAlignment = Alignment.Center,
                    onClick = onCancel,
                ) { Text("取消匹配", color = Color.White, fontSize = 16.sp) }
            }
        }
    }
}

/**
 * Ring outline width in dp.
 */
private const val RING_STROKE_WIDTH_DP = 1.5f
/**
 * Radii in dp between which each ring expands, inside the 300 dp ring box.
 */
private const val MIN_RING_RADIUS_DP = 44f
private const val MAX_RING_RADIUS_DP = 180f
/**
 * Share of each ring's cycle spent expanding and fading; the rest is spent invisible at full
 * radius.
 */
private const val ACTIVE_FRACTION = 0.7f
