/*
 * Shows an invite screen: an activity draws its own background and hosts Body, which lays out a
 * card with the user's avatar, nickname, blurb and a QR code of the invite URL, with three action
 * buttons below it. The card reports its layout coordinates into shared state through
 * onGloballyPositioned. The share-image and save actions later use those coordinates to draw the
 * window region under the card into a bitmap. That bitmap then goes to shareImage, which scales
 * and JPEG-encodes it on a background coroutine before sharing, or to saveToAlbum, which writes a
 * PNG to the cache and copies it into the album. Until the card has been laid out once, both image
 * actions do nothing.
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
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.hjq.toast.Toaster
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Album
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.utils.ensure
import java.io.ByteArrayOutputStream
import java.io.File

class InvitingActivity : BaseActivity() {

    // Draws its own background image, so the base page is rendered transparent on top of it.
    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun BackButton() {
        // Uses the white chevron icon for the back button.
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /**
     * Left empty, so the top bar shows no title.
     */
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body()
    }

    companion object {
        /**
         * Starts the invite screen with an explicit intent that carries no extras.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, InvitingActivity::class.java))
        }
    }
}

/**
 * 邀请页面主体
 * Layout:
 *   邀请卡片:
 *     - 左上: 头像(用户自己) + 昵称
 *     - 下方: 说明文字 + "长按识别二维码 →"
 *     - 右侧: 二维码
 *   底部按钮: 分享图片 / 分享链接 / 保存到相册
 */
@Composable
fun Body() {
    val ctx = LocalContext.current
    // Login info may be null; the card then shows placeholders and no QR code.
    val loginInfo = ctx.useMemo(LoginInfo::class.java)
    // Holds the card's last reported coordinates. It stays null until the card's first layout, and
    // while it is null both image actions do nothing.
    var cardCoords by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Null when the context is not an Activity; snapshots then cannot be taken and the image
    // actions do nothing.
    val activity = ctx as? Activity

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(60.dp))

        // 邀请卡片
        InviteCard(
            loginInfo,
            Modifier.onGloballyPositioned { cardCoords = it }
        )

        // This weighted spacer takes all leftover height, which pushes the buttons toward the
        // bottom.
        Spacer(Modifier.weight(1f))

        // 底部操作按钮
        ActionButtons(
            onShareImage = { 
                cardCoords?.let { coords ->
                    activity?.let { act ->
                        try {
                            // The snapshot is taken on the main thread at click time, so it
                            // captures whatever is drawn in the window over the card's area right
                            // then.
                            val bmp = act.snapshotCard(coords)
                            ctx.shareImage(bmp)
                        } catch (e: Exception) {
                            // Only failures in the snapshot, or before shareImage starts its
                            // background work, are caught here; shareImage reports its own
                            // encoding errors.
                            Toaster.show("分享失败: ${e.message}")
                        }
                    }
                }
            },
            onShareLink = {
                val url = arrayOf(loginInfo?.invite_url, "https://invite.example/h5/#/pages/guanwang/guanwang").ensure()
                WXIntegration.share(ctx, "friend", "初轨", "来初轨和我聊天吧", url)
            },
            onSaveImage = {
                cardCoords?.let { coords ->
                    activity?.let { act ->
                        try {
                            val bmp = act.snapshotCard(coords)
                            // Saving uses the same snapshot step as sharing; only the destination
                            // of the bitmap differs.
                            ctx.saveToAlbum(bmp)
                        } catch (e: Exception) {
                            Toaster.show("保存失败: ${e.message}")
                        }
                    }
                }
            }
        )
        Spacer(Modifier.height(30.dp))

        NavigationBarHolder()
    }
}

/**
 * The card's height comes from the background image's fixed aspect ratio. The content row is drawn
 * on top of it and anchored to the bottom by BottomCenter alignment.
 */
@Composable
private fun InviteCard(info: LoginInfo?, modifier: Modifier = Modifier) {
    // 卡片 16dp圆角
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // 卡片背景
        MipmapImage(R.mipmap.bg_inviting_card, Modifier.fillMaxWidth().aspectRatio(0.71590906f))

        // 内容叠加在卡片上
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // 左侧内容
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A missing avatar URL is passed as an empty string, not null.
                    Avatar(url = info?.avatar ?: "", size = 40.dp)
                    Spacer(Modifier.width(8.dp))
                    Text(info?.nickname ?: "???", color = Color.White, fontSize = 16.sp)
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    "始于初见，步入心轨。在初轨，遇见同频的人，开启属于你的心动旅程。",
                    color = Color(0xFFCCCCCC),
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "长按识别二维码 →",
                    color = Color(0xFF888888),
                    fontSize = 11.sp
                )
            }

            Spacer(Modifier.width(12.dp))

            // 二维码
            Box(
                Modifier
                    .wrapContentSize()
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(Color(0xFFE65C00), Color(0xFFF9D423))
                        ),
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The QR bitmap is rebuilt only when invite_url changes. With no URL the model is
                // null and no QR code is loaded.
                AsyncImage(
                    model = remember(info?.invite_url) { info?.invite_url?.let { qrCodeBitmap(it) } },
                    contentDescription = null,
                    modifier = Modifier
                        .padding(12.dp)
                        .size(100.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

@Composable
private fun ActionButtons(
    onShareImage: () -> Unit,
    onShareLink: () -> Unit,
    onSaveImage: () -> Unit,
) {
    // SpaceEvenly gives the three buttons equal gaps, including before the first button and after
    // the last.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ActionButton(R.mipmap.ic_invite_share, "分享图片", onShareImage)
        ActionButton(R.mipmap.ic_invite_link, "分享链接", onShareLink)
        ActionButton(R.mipmap.ic_invite_save, "保存到相册", onSaveImage)
    }
}

@Composable
private fun ActionButton(icon: Int, label: String, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Clipping comes before background, so the translucent white fill is drawn as a circle.
        TouchableOpacity(
            Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(color = Color.White.copy(alpha = 0.2f)),
            Alignment.Center,
            onClick = onClick
        ) {
            MipmapImage(icon, Modifier.size(28.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = Color.White, fontSize = 12.sp)
    }
}

// —— 预览 ——
@Preview
@Composable
private fun PreviewBody() {
    // Body draws no background of its own, so the preview paints one first.
    Background(R.drawable.main_bg2)
    Body()
}

// —— 工具函数 ——

/** 截取卡片区域为 Bitmap */
/** The QR code of [text], black on white with ZXing's quiet zone, [side] pixels square. */
private fun qrCodeBitmap(text: String, side: Int = 400): Bitmap {
    // In the bit matrix, true marks a dark module.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
    // Pixels are stored row by row, so index it maps to x = it % side and y = it / side; with side
    // 400, index 401 is x 1, y 1.
    val pixels = IntArray(side * side) { if (matrix[it % side, it / side]) android.graphics.Color.BLACK else android.graphics.Color.WHITE }
    return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
}

/**
 * Draws the whole decor view into a bitmap the size of the card. The canvas is shifted by the
 * card's window offset, so only the card's region lands inside the bitmap.
 */
private fun Activity.snapshotCard(coords: LayoutCoordinates): Bitmap {
    val root = window.decorView
    val w = coords.size.width
    val h = coords.size.height
    val offset = coords.localToWindow(Offset.Zero)
    // A zero width or height makes createBitmap throw, and the callers' try blocks turn that into
    // a toast.
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    // For example, a 680x970 card at window position (20, 300) draws the window translated by
    // (-20, -300), so the card's top-left corner falls at the bitmap's origin.
    canvas.translate(-offset.x, -offset.y)
    root.draw(canvas)
    return bmp
}

/** 分享图片给微信好友 */
private fun Context.shareImage(bitmap: Bitmap) {
    // All encoding and file work runs on the IO coroutine; only the final share call and the error
    // toast switch back to the UI thread.
    Coroutines.io {
        try {
            // 压缩大图，最长边不超过 720px
            val maxDim = 720f
            // Limits the longest side to 720 and never enlarges the image: a 1440x2880 snapshot
            // gets a scale of 0.25 and becomes 360x720, while a 600x700 snapshot keeps its scale
            // of 1 and is reused as it is.
            val scale = minOf(1f, maxDim / maxOf(bitmap.width, bitmap.height))
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(),
                    true
                )
            } else bitmap

            val thumbMax = 120f
            // The thumbnail fits within 120px, so a 360x720 image becomes about 60x120, with each
            // side truncated by toInt.
            val thumbScale = minOf(1f, thumbMax / maxOf(scaled.width, scaled.height))
            val thumb = Bitmap.createScaledBitmap(
                scaled,
                (scaled.width * thumbScale).toInt(),
                (scaled.height * thumbScale).toInt(),
                true
            )
            val thumbBuf = ByteArrayOutputStream()
            thumb.compress(Bitmap.CompressFormat.JPEG, 60, thumbBuf)
            val thumbData = thumbBuf.toByteArray()
            // The thumbnail may be the same object as scaled, so it is recycled only when it is a
            // separate bitmap; recycling scaled here would break the full-image encode below.
            if (thumb !== scaled) thumb.recycle()

            // 写入缓存文件后读取完整图片数据
            val file = File(cacheDir, "share_card.jpg")
            // A fixed cache file name is used, so each share overwrites the previous file before
            // its bytes are read back.
            file.outputStream().use { stream ->
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            }
            val imgData = file.readBytes()
            // Only a scaled copy is recycled here; the original snapshot passed in is left alone.
            if (scaled !== bitmap) scaled.recycle()

            Coroutines.ui {
                // The share call gets the full JPEG bytes together with the smaller, lower-quality
                // thumbnail bytes.
                WXIntegration.share(this@shareImage, "friend", "初轨", "来初轨和我聊天吧", imgData, thumbData)
            }
        } catch (e: Exception) {
            Coroutines.ui { Toaster.show("分享失败: ${e.message}") }
        }
    }
}

/** 保存截图到相册 */
private fun Context.saveToAlbum(bitmap: Bitmap) {
    Coroutines.io {
        try {
            // The timestamp in the name keeps earlier saves in the cache from being overwritten.
            val file = File(cacheDir, "invite_card_${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val uri = Uri.fromFile(file)
            // The picture is copied to the album only when the context is an InvitingActivity, but
            // the success toast is shown either way.
            Coroutines.ui {
                (this@saveToAlbum as? InvitingActivity)?.let { Album.copyPictureToAlbum(it, uri) }
                Toaster.show("已保存到相册")
            }
        } catch (e: Exception) {
            Toaster.show(e.message)
        }
    }
}
