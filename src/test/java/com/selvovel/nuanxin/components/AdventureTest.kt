/*
 * Runs the adventure feature end to end against StandInServer. Each test logs in two fresh users,
 * recharges A and has A launch the photo task to B. Then B answers, A views the answer, or B
 * refuses. The stored login is switched with memo before each side's calls. online() moves the IM
 * socket to one user, and message() reads that user's store, so which user is online decides where
 * each assertion looks.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.ImTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.joinAdventure
import com.selvovel.nuanxin.api.launchAdventure
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.refuseAdventure
import com.selvovel.nuanxin.memo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder
import java.io.File
import java.time.Duration

/** Template 3 is the photo task "发一张你此刻的自拍" with gift 1 (玫瑰, 1 diamond). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdventureTest : ImTest() {
    /**
     * Matches substrings across all nodes, so a text inside a longer label also counts.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Whose store the socket fills. */
    private var onlineId = 0

    /** [user]'s phone: signed in, its IM socket open. */
    private fun online(user: LoginInfo) {
        // The earlier user's socket must be closed first, because the socket fills the store of
        // whoever is online.
        if (IMEngine.state.intValue != IMEngine.IDLE) closeSocket()
        onlineId = user.id
        app.memo(LoginInfo::class.java, user)
        IMEngine.launch(app)
        waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
    }

    /**
     * Submits a recharge order and has StandInServer pay that user's latest order. The !! throws
     * if no order was recorded.
     */
    private fun recharge(user: LoginInfo) {
        rechargeSubmit(2).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
    }

    /** The signed-in user's chat with [peer], opened as the app opens it. */
    private fun openChat(peer: LoginInfo): ActivityScenario<ChatActivity> {
        // ChatActivity.forward needs a launching activity, so a throwaway one is built. started()
        // then picks the chat's intent out of the activities the app started, and the chat counts
        // as ready once 发送 shows.
        ChatActivity.forward(Robolectric.buildActivity(Activity::class.java).setup().get(), createConversation(peer.id, true).getOrThrow())
        return ActivityScenario.launch<ChatActivity>(started(ChatActivity::class.java)).also {
            waitFor { shows("发送") }
        }
    }

    /** Waits until the signed-in user's store holds a message of [type] from the chat with [peer]. */
    private fun message(peer: LoginInfo, type: Int): ChatMessage {
        val me = onlineId
        var found: ChatMessage? = null
        waitFor {
            // The conversation key puts the smaller id first, so users 7 and 3 both read "3_7".
            // The last message of the wanted type wins.
            found = orm.listMessages("${minOf(me, peer.id)}_${maxOf(me, peer.id)}").getOrThrow().lastOrNull { it.type == type }
            found != null
        }
        return found!!
    }

    /**
     * A launches the photo task for B with 5 roses (A's socket gets its copy, with the log id) and,
     * with A offline, B answers it with [image]; A is left signed in and offline.
     */
    private fun launchedAndAnswered(a: LoginInfo, b: LoginInfo, image: String?): Int {
        online(a)
        recharge(a)
        launchAdventure(3, 1, 5, b.id).getOrThrow()
        // A is online, so this reads A's copy of the launch message to get the log id B must
        // answer.
        val logId = message(b, 30).content.maoxianyouxi_log_id!!
        closeSocket()
        // Only B's call runs under B's login. The login switches back to A afterwards, while A's
        // socket stays closed.
        app.memo(LoginInfo::class.java, b)
        image?.let { joinAdventure(logId, imageUri = it).getOrThrow() }
        app.memo(LoginInfo::class.java, a)
        return logId
    }

    @Test
    fun aUserLaunchesAPhotoAdventureFromTheChatAndThePeerGetsIt() {
        val b = login("13933310002")
        val a = login("13933310001")
        recharge(a)
        openChat(b).use {
            // The "+" button left of 发送 opens the more-actions panel, where 冒险 is.
            val send = compose.onNodeWithText("发送").fetchSemanticsNode().boundsInRoot
            // The more button is taken to be the clickable node closest to the left of 发送: its
            // right edge is at or before 发送's left, its top is no more than 10 px above 发送's top,
            // and the largest right edge wins.
            val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.right <= send.left && it.boundsInRoot.top >= send.top - 10 }
                .maxBy { it.boundsInRoot.right }
            compose.onNode(SemanticsMatcher("more") { it.id == more.id }).performClick()
            waitFor { shows("冒险") }
            compose.onAllNodesWithText("冒险").onFirst().performClick()
        }
        ActivityScenario.launch<V2AdventureIndexActivity>(started(V2AdventureIndexActivity::class.java)).use {
            compose.onNodeWithText("照片冒险").performClick()
        }
        ActivityScenario.launch<V2AdventureLauncherActivity>(started(V2AdventureLauncherActivity::class.java)).use { scenario ->
            waitFor { shows("发一张你此刻的自拍") }
            compose.onNodeWithText("支付金币发对方").performClick()
            // The launcher page is taken to have paid once it is finishing.
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        // Five roses at one diamond each take A from the recharged 310, which the refusal test
        // shows is the balance before launching, down to 305.
        assertEquals(305f, getUserInfo().getOrThrow().score)

        // The check moves to B's socket and store. The message is under A in B's chat.
        online(b)
        val received = message(a, 30)
        assertEquals(a.id, received.user_id)
        assertEquals(2, received.content.maoxianyouxi_type)
        assertEquals("发一张你此刻的自拍", received.content.maoxianyouxi_content)
        assertEquals(5, received.content.maoxianyouxi_score)
    }

    @Test
    fun thePeerAcceptsTheAdventureAndAnswersWithAnImage() {
        val a = login("13933320001")
        val b = login("13933320002")
        // With no image, B has not answered yet, so this test answers through the screens.
        launchedAndAnswered(a, b, image = null)
        online(b)
        openChat(a).use {
            waitFor { shows("冒险奖励 X5") }
            compose.onNodeWithText("冒险奖励 X5").performClick()
        }
        ActivityScenario.launch<ViewAdventureActivity>(started(ViewAdventureActivity::class.java)).use {
            compose.onNodeWithText("参与游戏").performClick()
        }
        // The media-read permissions are granted before the inspect page opens, ahead of the image
        // pick.
        shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        ActivityScenario.launch<InspectAdventureActivity>(started(InspectAdventureActivity::class.java)).use { scenario ->
            // The picture to add is the only control without a label below the task.
            val task = compose.onNodeWithText("“发一张你此刻的自拍”").fetchSemanticsNode().boundsInRoot.bottom
            // single() throws when zero or several unlabeled controls lie below the task, so a
            // layout change fails here rather than tapping the wrong node.
            val add = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .single { it.boundsInRoot.top > task && SemanticsProperties.Text !in it.config }
            // The album ignores a second open within 600 ms of SystemClock, which starts near 0 here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.onNode(SemanticsMatcher("add image") { it.id == add.id }).performClick()
            val photo = File(app.cacheDir, "selfie.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 13, 10, 26, 10)) }
            val picked = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { path = photo.path; mimeType = "image/png" }))
            scenario.onActivity {
                // Takes the started-for-result intents in order until one leaves the app's package
                // or is a com.luck class, which is the album. If the queue runs dry, first()
                // throws.
                val album = generateSequence { shadowOf(it).nextStartedActivityForResult }.map { it.intent }
                    .first { it.component?.packageName != app.packageName || it.component?.className?.startsWith("com.luck.") == true }
                shadowOf(it).receiveResult(album, Activity.RESULT_OK, picked)
            }
            compose.onNodeWithText("立即领取冒险").performClick()
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        // B recharged nothing, so B's balance of 5 is the five roses.
        assertEquals(5f, getUserInfo().getOrThrow().score)
        // The answer message in B's store carries the uploaded image, whose name keeps the picked
        // file's .png ending.
        assertTrue(message(a, 35).content.maoxianyouxi_image!!.endsWith(".png"))

        // A reconnects and must get the same answer, sent by B.
        online(a)
        assertEquals(b.id, message(b, 35).user_id)
    }

    @Test
    fun theLauncherOpensTheAnswerAndItsImage() {
        val a = login("13933330001")
        val b = login("13933330002")
        // Here B answers through the API with a known address, so the preview's uri can be
        // compared exactly.
        launchedAndAnswered(a, b, image = StandInServer.apiBase + "/uploads/answer.png")
        online(a)
        // Waits for the answer to reach A's store first, so the chat shows its 我已完成冒险游戏 bubble.
        message(b, 35)
        openChat(b).use {
            compose.onNodeWithText("我已完成冒险游戏", substring = true).performClick()
        }
        ActivityScenario.launch<InspectAdventureActivity>(started(InspectAdventureActivity::class.java)).use {
            waitFor { shows("领取详情") && shows("钻石 X5") }
            val task = compose.onNodeWithText("“发一张你此刻的自拍”").fetchSemanticsNode().boundsInRoot.bottom
            // first(), not single(), because the answer page may have more than one unlabeled
            // clickable node below the task.
            val image = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .first { it.boundsInRoot.top > task && SemanticsProperties.Text !in it.config }
            compose.onNode(SemanticsMatcher("answer image") { it.id == image.id }).performClick()
            assertEquals(StandInServer.apiBase + "/uploads/answer.png", started(MediaPreviewActivity::class.java).getParcelableArrayListExtra<android.net.Uri>("uris")?.single().toString())
        }
    }

    @Test
    fun aRefusalReturnsTheGiftAndEndsTheAdventure() {
        val a = login("13933340001")
        val b = login("13933340002")
        val logId = launchedAndAnswered(a, b, image = null)
        assertEquals(305f, getUserInfo().getOrThrow().score)
        app.memo(LoginInfo::class.java, b)
        // Without an image, B's join fails.
        assertTrue(joinAdventure(logId).isFailure)
        refuseAdventure(logId).getOrThrow()
        // Once refused, the adventure takes no answer, not even one with an image.
        assertTrue(joinAdventure(logId, imageUri = "/uploads/late.png").isFailure)
        online(a)
        // The refusal returns the 5 to A, so A is back at 310. A's store then gets a type-36
        // message from the chat with B.
        assertEquals(310f, getUserInfo().getOrThrow().score)
        message(b, 36)
    }
}
