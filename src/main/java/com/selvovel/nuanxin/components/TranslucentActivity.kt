/*
 * Hosts pluggable Behaviour content in an activity drawn over a translucent dark backdrop, and
 * defines several Compose dialog bodies. Callers build an intent through the companion, which
 * stores the Behaviour class name and an optional argument Bundle as extras. onCreate reads them
 * back and builds the Behaviour by reflection, and PageContent hands composition to its Build. The
 * dialogs share no state: each reports the user's choices only through the callbacks it is given.
 * The exception is BonusDialog, which keeps a remembered nullable value that an asynchronous fetch
 * fills in.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.BonusDescriptor
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.ThePrimaryButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.LocalHud
import java.util.Locale

/**
 * Its page body comes entirely from a Behaviour named in the launch intent, so one activity class
 * can host many different translucent screens.
 */
class TranslucentActivity : BaseActivity(false) {

    companion object {
        /**
         * Shorthand for startActivity(intent(...)). The T bound is checked only at compile time,
         * because the class travels by name.
         */
        fun <T : Behaviour> start(context: Context, clazz: Class<T>, bundle: Bundle? = null) {
            context.startActivity(intent(context, clazz, bundle))
        }

        fun <T : Behaviour> intent(
            context: Context,
            clazz: Class<T>,
            bundle: Bundle? = null
        ): Intent {
            // Only the class name is stored, so Class.forName must be able to resolve it later.
            // When bundle is null the arguments extra is left out, and it reads back as null.
            return Intent(context, TranslucentActivity::class.java).apply {
                putExtra("behaviour", clazz.name)
                if (bundle != null) {
                    putExtra("arguments", bundle)
                }
            }
        }
    }

    /**
     * Lazy so the intent is read on first use in onCreate, not at construction time, when the
     * activity has no intent attached yet.
     */
    private val behaviourClazz by lazy { intent.getStringExtra("behaviour") }
    private val arguments by lazy { intent.getBundleExtra("arguments") }
    /**
     * Stays null until onCreate runs. While it is null, PageContent composes nothing.
     */
    private var behaviour: Behaviour? = null

    /**
     * This throws if the behaviour extra is missing (the !! fails), if the class cannot be found,
     * or if it has no public constructor taking exactly (TranslucentActivity, Bundle).
     * this::class.java is the final TranslucentActivity class, so a constructor declared with a
     * supertype such as Context would not match.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The behaviour class is expected to have a (TranslucentActivity, Bundle?) constructor
        behaviour =
            Class.forName(behaviourClazz!!).getConstructor(this::class.java, Bundle::class.java)
                .newInstance(this, arguments) as Behaviour
        // Called only after behaviour is assigned, so it is already set if the base onCreate leads
        // to composing PageContent.
        super.onCreate(savedInstanceState)
    }

    // No top bar on a translucent page
    @Composable
    override fun TopBar() {

    }

    /**
     * Ignores the requested backgroundColor and always passes 0x40000000. That is black at alpha
     * 0x40 = 64/255, roughly 25% opacity.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        super.Page(Color(0x40000000))
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Composes nothing when behaviour is null.
        behaviour?.Build()
    }
}

/**
 * White rounded card reporting an expired login. Its only button calls onDismiss, so any re-login
 * step is left to the caller.
 */
@Composable
internal fun LoginExpiredDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit = {}) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color.White,
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
        ,
        contentAlignment = Alignment.Center
    ) {
        // This vertical 16dp adds to the outer 16dp padding, giving 32dp between the card edge and
        // the first and last lines.
        Column(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "温馨提示",
                color = Color(0xFFFF7D00),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(16.dp)
            Text(
                "您的登录已过期，请重新登录",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0x99000000),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            VSpacer(24.dp)
            ThePrimaryButton(onClick = onDismiss) {
                Text(text = "确定")
            }
        }
    }
}

/**
 * Insufficient-balance prompt. The button calls onAction, while onDismiss runs only when the
 * dialog leaves composition.
 */
@Composable
fun LackOfBalanceDialog(
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Example: with package app.chat.v3 the message reads 您的水晶不足，请先充值！, and with any other package
    // it uses 钻石.
    val context = LocalContext.current
    // These app variants name the currency "crystal" instead of "diamond"
    val type = if (context.packageName == "app.chat.v3"
        || context.packageName == "app.chat.by0311"
    ) {
        "水晶"
    } else {
        "钻石"
    }
    // Keyed on Unit, so this is set up once, and onDispose calls the onDismiss captured at first
    // composition. It fires whenever the dialog is removed, including after the caller removes it
    // in response to onAction.
    DisposableEffect(Unit) {
        onDispose {
            onDismiss()
        }
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color.White,
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
        ,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "温馨提示",
                color = Color(0xFFFF5700),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(16.dp)
            // The string is split with "+" because Kotlin identifiers may contain Chinese letters.
            // Written as one string, "$type不足" would be read as a reference to a variable named
            // type不足.
            Text(
                "您的$type"+"不足，请先充值！",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0x99000000),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            VSpacer(24.dp)
            // The button triggers onAction, not onDismiss.
            ThePrimaryButton(onClick = onAction) {
                Text(text = "确定")
            }
        }
    }
}

/**
 * Sample descriptor used only for the design-time preview.
 */
@Preview
@Composable
private fun PreviewBonusDialog() {
    // LocalHud is provided as null so the preview composes without a hud instance.
    CompositionLocalProvider(
        LocalHud provides null
    ) {
        // The caller's 267dp width takes precedence over the 279.9dp set inside BonusDialog.
        // Compose lets size modifiers applied earlier constrain the later ones.
        BonusDialog(
            modifier = Modifier
                .width(267.dp)
                .aspectRatio(311f / 482f),
            descriptor = BonusDescriptor(
                id = 123,
                amount = 1.2f,
                content = "赠人玫瑰，手留余香",
            ),
            onDismiss = {},
        )
    }
}

/**
 * Bonus card showing descriptor.content and a tappable image. After a fetch it shows the value in
 * crystals instead, and the close icon calls onDismiss.
 */
@Composable
internal fun BonusDialog(modifier: Modifier = Modifier, descriptor: BonusDescriptor, onDismiss: () -> Unit) {
    // Null means not fetched yet. fetchBonusValue receives this holder, and once the value is
    // non-null the tap target is replaced by the amount.
    val bonusValueStateHolder = remember {
        mutableStateOf<Float?>(null)
    }

    // Remembered without keys, so this lambda keeps the descriptor and holder from the first
    // composition even if a later composition passes a different descriptor. Each tap starts a new
    // Coroutines.io call, and taps are not ignored while the value is still null.
    val fetchActionHolder = remember {
        {
            Coroutines.io {
                fetchBonusValue(descriptor, bonusValueStateHolder)
            }
        }
    }

    // Default width 311 × 0.9 = 279.9dp. The height then follows from the aspect ratio: 279.9 /
    // 0.6454734 ≈ 433.6dp.
    Box(
        modifier = modifier
            .width(311.dp * 0.9f)
            .aspectRatio(0.6454734f)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Background image filling the whole card. The columns below are laid over it.
        MipmapImage(
            id = R.mipmap.bg_bonus_dialog,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth,
        )
        // Two weight(1f) children split the height equally. The text sits at the bottom of the
        // upper half, and the button sits in the vertical centre of the lower half.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Kept to one line with an ellipsis, so long content is cut off rather than
                // pushing the line below it further down.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .fillMaxWidth()
                    ,
                    text = descriptor.content,
                    color = Color(0xFFFFF6B9),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                VSpacer(16.dp)
                Text("可直接提现至收益", color = Color(0xFFFFF6B9), fontSize = 13.sp)
            }

            Column(
                modifier = Modifier.weight(1f)
                ,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Stacks the button background and its contents, centred on each other.
                Box(contentAlignment = Alignment.Center) {
                    MipmapImage(
                        id = R.mipmap.bg_bonus_button,
                    )
                    // Reading the state here means this part recomposes when the fetch sets the
                    // value.
                    if (bonusValueStateHolder.value == null) {
                        MipmapImage(
                            id = R.mipmap.ic_bonus_fuck,
                            onClick = { fetchActionHolder() },
                        )
                    } else {
                        // Two decimals with Locale.CHINA, so 1.2f is shown as 1.20水晶 with a dot as
                        // the decimal separator.
                        Text(
                            "%.2f水晶".format(
                                locale = Locale.CHINA,
                                bonusValueStateHolder.value
                            ),
                            fontSize = 20.sp,
                            color = Color(0xFF010101),
                        )
                    }
                }

            }

        }

        // Declared after the Column, so within the Box the close icon is drawn on top, in the
        // top-right corner with an 8dp inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
            ,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            MipmapImage(
                id = R.mipmap.icon_close_white,
                onClick = onDismiss
            )
        }

    }

}

/**
 * Asks whether the payment is finished. 未支付 calls onDismiss and 已支付 calls onConfirm, and the
 * dialog itself keeps no state.
 */
@Composable
fun CheckPaymentDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // There is no bottom padding, so the 44dp button row sits flush with the card's lower edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color.White,
                RoundedCornerShape(8.dp)
            )
            .padding(start = 16.dp, end = 16.dp, top = 16.dp)
        ,
        contentAlignment = Alignment.Center
    ) {
        Column ( horizontalAlignment = Alignment.CenterHorizontally ){
            Text(
                "温馨提示",
                color = Color(0xFFFF5700),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VSpacer(16.dp)
            Text(
                "是否已完成支付？",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0x99000000),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            VSpacer(16.dp)
            // Both buttons use weight(1f), so each takes half of the row's width.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TouchableOpacity(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                    ,
                    contentAlignment = Alignment.Center,
                    onClick = onDismiss,
                ) {
                    Text(
                        text = "未支付",
                        color = Color(0xFF0090FF),
                        fontSize = 16.sp
                    )
                }

                TouchableOpacity(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                    ,
                    contentAlignment = Alignment.Center,
                    onClick = onConfirm
                ) {
                    Text(
                        text = "已支付",
                        color = Color(0xFF0090FF),
                        fontSize = 16.sp
                    )
                }
            }
        }

    }
}

/**
 * Preview with callbacks that do nothing.
 */
@Preview
@Composable
private fun PreviewCheckPaymentDialog() {
    CheckPaymentDialog(
        modifier = Modifier
            .fillMaxWidth()
        ,
        onDismiss = {},
        onConfirm = {}
    )
}

/**
 * Uses the default callbacks, which do nothing, so the icons react to taps without any effect.
 */
@Preview
@Composable
private fun PreviewShareDialog() {
    ShareDialog(modifier = Modifier.fillMaxWidth())
}

/**
 * White panel with three icon buttons. Each calls its matching callback: onShareToWxFriend,
 * onShareToWxCircle or onCopyLink.
 */
@Composable
internal fun ShareDialog(
    modifier: Modifier = Modifier,
    onShareToWxFriend: () -> Unit = {},
    onShareToWxCircle: () -> Unit = {},
    onCopyLink: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .background(Color.White)
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {
        // SpaceBetween puts the first icon at the left edge and the last at the right edge, with
        // the middle one evenly spaced between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            TouchableOpacity(
                onClick = onShareToWxFriend
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_share_wx_friend),
                    contentDescription = null,
                )
            }
            TouchableOpacity(
                onClick = onShareToWxCircle
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_share_wx_circle),
                    contentDescription = null,
                )
            }
            TouchableOpacity(
                onClick = onCopyLink
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_share_copy_link),
                    contentDescription = null,
                )
            }
        }
        NavigationBarHolder(color = Color.White)
    }
}
