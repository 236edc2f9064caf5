/*
 * A card that offers an app update. A cropped header image has the title and version number laid
 * over it, the release notes scroll in the middle, and the buttons sit at the bottom. 立即更新 hands
 * the version's url to whichever app handles ACTION_VIEW, and it shows a toast when none can open
 * it. The dismiss link appears only when the update is not forced and a callback is supplied, so a
 * forced update offers no way out of this card.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.NewVersion

/**
 * Offers [newVersion]: its name and release notes, and 立即更新, which opens its download page.
 * 以后再说 closes it through [onDismiss], except for a forced update (is_qiangzhi 1).
 */
@Composable
fun NewVersionDialog(
    modifier: Modifier = Modifier,
    newVersion: NewVersion,
    onDismiss: (() -> Unit)? = null,
) {
    // The context is read during composition because the click lambda runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Box stacks the title column on top of the 120dp header image, vertically centred at
        // the start edge.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            MipmapImage(
                R.mipmap.bg_header_new_version_dialog,
                Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentScale = ContentScale.Crop,
            )
            Column(Modifier.padding(horizontal = 20.dp)) {
                Text("发现新版本", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1D2129))
                // The version string is shown with a V prefix, e.g. banbenhao "2.1.0" appears as
                // "V2.1.0".
                Text("V${newVersion.banbenhao}", fontSize = 14.sp, color = Color(0xFF4E5969))
            }
        }
        // weight(1f) gives the notes whatever height the column has left after the header and
        // buttons. Because padding comes after verticalScroll, the padding scrolls along with the
        // text.
        Text(
            newVersion.content,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            fontSize = 14.sp,
            lineHeight = 22.sp,
            color = Color(0xFF4E5969),
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ThePrimaryTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                text = "立即更新",
                onClick = {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context. If
                        // no app handles the url, startActivity throws, and the catch below turns
                        // that into a toast.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(newVersion.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: Exception) {
                        Toaster.show("无法打开下载地址")
                    }
                },
            )
            // Both conditions must hold: with a null onDismiss the link is hidden even when the
            // update is optional.
            if (newVersion.is_qiangzhi != 1 && onDismiss != null) {
                TouchableOpacity(onClick = onDismiss) {
                    Text("以后再说", fontSize = 14.sp, color = Color(0xFF86909C))
                }
            }
        }
    }
}
