package unnamed

import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.LocalCoilImageLoader
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.api.LoginInfo

// Row with the video call-accept switch. The row itself is only clickable when the
// switch can't be changed, and then shows an arrow instead.
@Composable
private fun RenderVideoCostFunction(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    allowModify: Boolean = true,
    onChecked: (Boolean) -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    // Keyed on allowModify and onClick so the handler is rebuilt when either changes; a stale
    // lambda would keep using the old flag or callback.
    val onRowClick = remember(allowModify, onClick) {
        {
            // The row is always clickable, but it acts only when the switch is disabled, so a tap
            // never both toggles and navigates.
            if (!allowModify) {
                onClick?.invoke()
            }
        }
    }
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onRowClick),
        endIcon = if (!allowModify) R.mipmap.ic_arrow_right else 0,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
    ) {
        Text("视频接听", color = Color(0xFF1D2129))
        RSpring()
        // The crystal cost is shown for every gender value except 1.
        if (info.gender != 1) {
            HorizontalCompoundText(
                startIcon = R.mipmap.xiyin_ic_crystal,
                contentPadding = PaddingValues(start = 4.dp)
            ) {
                crystalIconContent(info)
            }
        }
        // Checked only when is_shipin is exactly 1; any other value shows as off. When disabled,
        // taps fall through to the row handler.
        Switch(
            info.is_shipin == 1,
            onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFFE95E91),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFDCDCDC)
            ),
            enabled = allowModify
        )
    }
}


// Row with the voice call-accept switch; same layout as the video row.
@Composable
private fun RenderVoiceCostFunction(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    allowModify: Boolean = true,
    onChecked: (Boolean) -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    val onRowClick = remember(allowModify, onClick) {
        {
            if (!allowModify) {
                onClick?.invoke()
            }
        }
    }
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onRowClick),
        endIcon = if (!allowModify) R.mipmap.ic_arrow_right else 0,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
    ) {
        Text("语音接听", color = Color(0xFF1D2129))
        RSpring()
        if (info.gender != 1) {
            HorizontalCompoundText(
                startIcon = R.mipmap.xiyin_ic_crystal,
                contentPadding = PaddingValues(start = 4.dp)
            ) {
                crystalIconContent(info)
            }
        }
        // Checked only when is_yuyin is exactly 1; otherwise it works like the video switch.
        Switch(
            info.is_yuyin == 1,
            onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFFE95E91),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFDCDCDC)
            ),
            enabled = allowModify
        )
    }
}

@RPreview
@Composable
private fun PreviewV3MainTabProfileFemale() {
    val context = LocalContext.current
    // Image loader that can also play animated images (GIF)
    val loader = remember {
        // Built once per composition, so recomposing the preview does not create new loaders.
        ImageLoader.Builder(context)
            .components(
                ComponentRegistry.Builder().apply {
                    // ImageDecoder exists only from API 28, so older devices fall back to
                    // GifDecoder.
                    add(
                        if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory()
                        else GifDecoder.Factory()
                    )
                }.build()
            )
            .build()
    }
    CompositionLocalProvider(LocalCoilImageLoader provides loader) {
        // Arguments are positional, so this order must follow the V3MainTabProfile parameter list.
        // Every callback is a no-op.
        V3MainTabProfile(
            femaleInfo, {}, {}, {}, {},
            {}, {}, {}, {}, {}, {},
            { _, _, _ -> }, {}, {},
            {}, {}, {}, {}, { _, _, _ -> },
            {}, {}, {},
        )
    }
}

/**
 * Built on first use and then shared by every preview that reads it.
 */
private val femaleInfo by lazy {
    LoginInfo(
        id = "100000",
        user_nicename = "姐姐",
        gender = 2,
        avatar = "/uploads/avatar/2025/04/23/1ad24bd8b389a71698c6d6856b62845e.jpg",
        sign = "妹妹来了，来了就多呆会。",
        is_vip = 0,
        anchor_vip_info = null,
        signature_efield_status = 2,
        shop_enable = 1,
    ).apply {
        label_list = listOf("校花", "御姐").map {
            LabelConf(
                labelName = it,
                labelColor = "#000000".toColorIntOrTransparent()
            )
        }
        gender = 2
    }
}
