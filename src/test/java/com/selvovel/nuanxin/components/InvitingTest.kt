/*
 * Tests the invite page: the card shows the user's name and QR code, can be saved to the album,
 * and can be shared to WeChat as an image or a link. MainActivity is reached through a sign-in and
 * the 我的 tab, and the 邀请码 entry then queues InvitingActivity. The three round share buttons have
 * no text of their own, so press finds them as clickable siblings of the 分享图片 label and orders
 * them by x. The saved card is checked by decoding its QR code with ZXing and by the insert
 * recorded by the shadow content resolver.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selvovel.nuanxin.api.httpDoSign
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class InvitingTest : AppTest() {
    private fun nextStarted(): Intent {
        // Peeking does not consume, so the wait can poll; nextStartedActivity then takes the
        // Intent off the queue.
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /** The round buttons stand left to right over their labels. */
    private fun press(label: String) {
        // Only nodes that share a parent with the 分享图片 label match; the labels themselves are not
        // clickable, so they drop out.
        val buttons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("分享图片")))
        val byX = buttons.fetchSemanticsNodes().indices.sortedBy { buttons[it].fetchSemanticsNode().positionInRoot.x }
        // The label's place in the list picks the button: 保存到相册 is index 2, the third from the
        // left. An unknown label gives -1 and fails.
        buttons[byX[listOf("分享图片", "分享链接", "保存到相册").indexOf(label)]].performClick()
    }

    /** The QR code in the saved card image, as ZXing reads it back. */
    private fun savedCardQrText(): String {
        // Among cache files named invite_card_, it takes the one whose name sorts last. listFiles
        // returns null when the directory cannot be listed, and the !! then fails.
        val card = app.cacheDir.listFiles { f -> f.name.startsWith("invite_card_") }!!.maxBy { it.name }
        val bmp = card.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // getPixels fills one ARGB int per pixel, row by row, with the bitmap width as the stride.
        val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // decode throws if it finds no QR code, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels)))).text
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun inviteCardShowsAndIsSavedToTheAlbum() {
        val me = login("13800001021")
        httpDoSign(LocalDate.now().toString()).getOrThrow()
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(nextStarted()).use {
            compose.onNodeWithText("我的").performClick()
            waitFor { compose.onAllNodesWithText("邀请码").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("邀请码").performScrollTo().performClick()
        }
        ActivityScenario.launch<InvitingActivity>(nextStarted()).use {
            compose.onNodeWithText(me.nickname!!).assertExists()
            compose.onNodeWithText("长按识别二维码 →").assertExists()
            press("保存到相册")
            waitFor { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        }
        // Exactly one insert must have gone to the content resolver, and it must target external
        // images.
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        // The QR code must carry the user's invite_url.
        assertEquals(me.invite_url, savedCardQrText())
    }

    /** WeChat is not installed here: the SDK refuses both requests, and the page shows no error. */
    @Test
    @Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
    fun inviteCardImageAndLinkAreSharedToAWeChatFriend() {
        val me = login("13800001022")
        // sent collects the requests the page hands to the WeChat SDK, in the order they were
        // made.
        val sent = spyOnWeChat(app)
        ActivityScenario.launch(InvitingActivity::class.java).use {
            compose.onNodeWithText("长按识别二维码 →").assertExists()
            press("分享图片")
            waitFor { sent.isNotEmpty() }
            press("分享链接")
            waitFor { sent.size == 2 }
        }
        // The first request comes from 分享图片 and the second from 分享链接, following the order of the
        // presses.
        val (image, link) = sent.map { it as SendMessageToWX.Req }
        // Both go to a chat session, not to the timeline.
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneSession), listOf(image.scene, link.scene))
        assertTrue((image.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        // The image share needs both the image data and a thumbnail.
        assertTrue(image.message.thumbData.isNotEmpty())
        assertEquals(me.invite_url, (link.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("来初轨和我聊天吧", link.message.description)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
