/*
 * Runs WebActivity's JavaScript bridge without a real page. open starts the activity the way the
 * app does, launches the recorded intent and fires onPageFinished by hand. page sends a bridge
 * message as a page would and returns a function that later reads the handler's reply from the
 * last script Robolectric saw evaluated. The tests cover URL building, title and actions,
 * navigation to other screens, the cashier, saving an image and picking media through
 * PictureSelector. Results are checked through started intents, toasts, screen text and AppState.
 */
package com.selvovel.nuanxin.web

import android.app.Activity
import android.Manifest
import android.net.Uri
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import java.io.File
import android.content.Intent
import android.util.Base64
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.components.ChatActivity
import com.selvovel.nuanxin.components.ProfileEditorActivity
import com.selvovel.nuanxin.components.RegisterActivity
import com.selvovel.nuanxin.components.UserMainPageActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class WebActivityTest : AppTest() {
    /**
     * Numbers the callback ids so each reply can be matched to the request that asked for it.
     */
    private var lastCallbackId = 0

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for a recorded start and removes it from the queue, so each call uses up one started
     * intent.
     */
    private fun startedActivity(): Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /** Opens [url] as the app does, and lets the page finish loading so the bridge is in it. */
    private fun open(url: String, title: String, newTask: Boolean = false, block: (WebActivity) -> Unit) {
        // The app starts it from one of its screens
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Either way the start is only recorded, and startedActivity picks it up for the scenario.
        if (newTask) WebActivity.startNewTask(caller, url, title) else WebActivity.start(caller, url, title)
        ActivityScenario.launch<WebActivity>(startedActivity()).use { scenario ->
            compose.waitForIdle()
            lateinit var activity: WebActivity
            scenario.onActivity { activity = it }
            val web = activity.mWebView!!
            // Robolectric's WebView never finishes a load by itself, so the client's callback is
            // called with the last loaded URL.
            web.webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
            block(activity)
        }
    }

    /** What the last message from native to the page was. */
    private fun WebActivity.lastMessageToPage(): JSONObject? {
        // Only the latest evaluated script is visible, so any later message to the page hides an
        // earlier one.
        val js = shadowOf(mWebView!!).lastEvaluatedJavascript ?: return null
        // Cuts out the call's argument, giving an empty string when the call is absent. For
        // example, from _handleMessageFromNative("{\"a\":1}"); the argument is a JSON string
        // literal, and wrapping it in brackets lets JSONArray unquote it to {"a":1}.
        val quoted = js.substringAfter("_handleMessageFromNative(", "").substringBeforeLast(");", "")
        if (quoted.isEmpty()) return null
        return JSONObject(JSONArray("[$quoted]").getString(0))
    }

    /** Calls [handler] through the bridge as a page does; the result reads the handler's answer once it came. */
    private fun WebActivity.page(handler: String, data: String? = null): () -> String? {
        // Ids run cb_1, cb_2 and so on within a test.
        val id = "cb_${++lastCallbackId}"
        val message = JSONObject().put("handlerName", handler).put("callbackId", id)
        if (data != null) message.put("data", data)
        mWebView!!.handleMessageFromPage(message.toString())
        return {
            // Gives null until the last message to the page is the reply with this id. A later
            // message makes it null again.
            lastMessageToPage()?.takeIf { it.optString("responseId") == id }?.optString("responseData")
        }
    }

    @Test
    fun opensAPageWithItsTitleAddingTheTokenOnlyToShowcasePages() {
        val user = login("13800001201")
        open("https://showcase.example/h5/#/pages/vip/vip", "会员中心") {
            compose.onNodeWithText("会员中心").assertExists()
            // For the showcase host, the token and baoming are appended as a query after the hash
            // path.
            assertEquals(
                "https://showcase.example/h5/#/pages/vip/vip?token=${user.token}&baoming=com.selvovel.nuanxin",
                shadowOf(it.mWebView!!).lastLoadedUrl,
            )
        }
        open("https://h5.example/help?id=3", "帮助中心", newTask = true) {
            compose.onNodeWithText("帮助中心").assertExists()
            // Other hosts are loaded exactly as given.
            assertEquals("https://h5.example/help?id=3", shadowOf(it.mWebView!!).lastLoadedUrl)
        }
    }

    @Test
    fun pageLogsSetsTitleAndActionsAndReadsTheLogin() {
        val user = login("13800001202")
        open("https://h5.example/invite", "邀请好友") { activity ->
            assertEquals("OK!", activity.page("log", "hello")())
            activity.page("setPageTitle", "我的邀请")
            waitForText("我的邀请")
            // Actions are sent as a JSON array of labels, one button each.
            activity.page("setPageActions", """["规则","记录"]""")
            waitForText("记录")
            compose.onNodeWithText("记录").performClick()
            val action = activity.lastMessageToPage()!!
            assertEquals("performPageAction", action.getString("handlerName"))
            // The tapped action is reported by its index as a string: 记录 is the second entry, so
            // it is sent as 1.
            assertEquals("1", action.getString("data"))
            // useLoginInfo answers with the current login as JSON.
            val login = JSONObject(activity.page("useLoginInfo")()!!)
            assertEquals(user.token, login.getString("token"))
            assertEquals(user.id, login.getInt("id"))
        }
    }

    @Test
    fun pageOpensChatUserHomeProfileEditorAndRealNameAndNotifiesAWithdrawal() {
        val other = login("13800001203")
        // The second login makes 13800001204 the current user; the first account serves only as
        // the target id.
        login("13800001204")
        open("https://h5.example/grade", "等级") { activity ->
            activity.page("chat", other.id.toString())
            assertEquals(ChatActivity::class.java.name, startedActivity().component?.className)
            val home = activity.page("toUserHome", other.id.toString())
            // toUserHome answers OK! and also starts the user page with that id under user_id.
            assertEquals("OK!", home())
            startedActivity().let {
                assertEquals(UserMainPageActivity::class.java.name, it.component?.className)
                assertEquals(other.id, it.getIntExtra("user_id", 0))
            }
            activity.page("toProfileEditor")
            assertEquals(ProfileEditorActivity::class.java.name, startedActivity().component?.className)
            activity.page("toAuthRealName")
            assertEquals(RegisterActivity::class.java.name, startedActivity().component?.className)
            val modifications = AppState.loginInfoModifications.intValue
            activity.page("notifyWithdrawEvent")
            // notifyWithdrawEvent raises the login-info modification counter by exactly one.
            assertEquals(modifications + 1, AppState.loginInfoModifications.intValue)
            activity.page("completeAuth")
            // completeAuth finishes the web page.
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun customerServiceShowsTheServersQrCode() {
        login("13800001205")
        open("https://h5.example/help", "帮助") { activity ->
            activity.page("toCustomerService")
            waitForText("扫码联系客服")
        }
    }

    @Test
    fun cashierOfThePageOpensTheJuheAlipayBillAndAsksOnReturn() {
        login("13800001206")
        // A real recharge order supplies the orderNo that the page hands to the cashier along with
        // the amount 30.
        val order = rechargeSubmit(2).getOrThrow()!!.orderNo!!
        open("https://h5.example/recharge", "充值") { activity ->
            activity.page("invokeCashier", """{"amount":30,"type":"recharg","orderNo":"$order"}""")
            waitForText("收银台")
            compose.onNodeWithText("¥30.00").assertExists()
            waitForText("支付宝支付(聚合)")
            compose.onNodeWithText("支付宝支付(聚合)").performClick()
            compose.onNodeWithText("立即支付").performClick()
            // The chosen method opens an external page whose URL carries the page's order number.
            assertEquals(order, startedActivity().data!!.getQueryParameter("order_no"))
            // Calling onResume directly imitates returning from that page, which brings up the
            // payment question.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
            waitForText("是否已完成支付？")
        }
    }

    @Test
    fun savesTheImageOfThePageToTheAlbum() {
        login("13800001208")
        // The handler receives the image bytes as Base64 without line breaks.
        val jpeg = Base64.encodeToString(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, -1, -39), Base64.NO_WRAP)
        open("https://h5.example/poster", "海报") { activity ->
            activity.page("saveImgToAlbum", jpeg)
            waitFor { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        }
    }

    @Test
    fun pageGetsThePhotosAndTheVideoPickedFromTheAlbum() {
        login("13800001207")
        // Grants the media permissions so the picker opens without asking.
        shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        open("https://h5.example/auth", "认证") { activity ->
            fun page(handler: String, data: String? = null): () -> String? {
                // PictureSelector ignores an open within 600 ms (SystemClock) of its last one
                DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
                // Sends through the shared page helper after the picker's timer has been reset.
                return activity.page(handler, data)
            }
            fun answerAlbum(path: String, mime: String) {
                var album: Intent? = null
                // Takes started-for-result intents off the queue until PictureSelector's activity
                // appears, discarding any others.
                waitFor {
                    album = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
                        .firstOrNull { it.component?.className == PictureSelectorSupporterActivity::class.java.name }
                    album != null
                }
                val media = LocalMedia().apply { this.path = path; mimeType = mime }
                // Answers with one LocalMedia in the result format PictureSelector produces.
                shadowOf(activity).receiveResult(album!!, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
            }
            val photos = page("pickImages", """{"maxCount":2}""")
            answerAlbum("/sdcard/DCIM/a.png", "image/png")
            waitFor { photos() != null }
            // The page gets a JSON array of file URIs; one photo is returned although maxCount
            // allows 2.
            assertEquals(listOf(Uri.fromFile(File("/sdcard/DCIM/a.png")).toString()), JSONArray(photos()).let { a -> List(a.length()) { a.getString(it) } })
            val video = page("pickVideo")
            answerAlbum("/sdcard/DCIM/b.mp4", "video/mp4")
            waitFor { video() != null }
            // The video is returned as a single string ending in the picked file's name.
            assertTrue(video()!!.endsWith("b.mp4"))
        }
    }
}
