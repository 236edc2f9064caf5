/*
 * Drives the blind-box screens under Robolectric with several users who take turns on one device.
 * Each test signs a user in and acts through api calls or the Compose screens. It then stores
 * another user's LoginInfo to check what that user sees. Helpers recharge diamonds through the
 * StandInServer order flow, pick a textless draw button by its place on screen, and set a gender
 * only when one is given. Each phase relies on server state left by the one before, so the steps
 * must run in the order written.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.MangheCommentForm
import com.selvovel.nuanxin.api.chouMangHe
import com.selvovel.nuanxin.api.chouMangHeInfo
import com.selvovel.nuanxin.api.createMangheComment
import com.selvovel.nuanxin.api.famanghe
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.mangheFaLists
import com.selvovel.nuanxin.api.mangheInfoMyLists
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.memo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

/**
 * The box is shared by every test of a run, so each test that needs to know what is drawn draws with
 * a writer gender no other test gives (the notes of other tests stay in the box). No screen-size
 * qualifier: with one, a text field in a Compose Dialog never idles under Robolectric (robolectric#8460).
 */
@RunWith(AndroidJUnit4::class)
class BlindBoxTest : AppTest() {
    /**
     * True once at least one node has exactly this text. Unlike onNodeWithText, it fails neither
     * on none nor on several, so waitFor can poll it.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Pays a recharge of 300 (+10) diamonds for [user], who is signed in. */
    private fun recharge(user: LoginInfo) {
        rechargeSubmit(2).getOrThrow()
        // The order that rechargeSubmit just made is looked up by the user's id and paid on the
        // server side. The !! fails the test if no order was recorded.
        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        // The paid balance lives on the server, so the stored login is replaced with fresh user
        // info, and screens that read the memo show the new score.
        app.memo(LoginInfo::class.java, getUserInfo().getOrThrow())
    }

    private fun signIn(mobile: String, gender: Int? = null): LoginInfo {
        val user = login(mobile)
        // Gender changes only when one is given. setUserInfo gets a copy of the user that login
        // returned, so every other field stays as it was.
        gender?.let { setUserInfo(user.copy(gender = it)).getOrThrow() }
        return user
    }

    /** The two draw buttons are pictures below the gender choice: the left one draws once. */
    private fun pressDrawOnce() {
        val below = compose.onNodeWithText("女生").fetchSemanticsNode().boundsInRoot.bottom
        // Only clickable nodes whose top lies below the bottom of the 女生 choice and that carry no
        // text are kept. The leftmost of those is taken, and minBy throws if none is found.
        val once = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top > below && SemanticsProperties.Text !in it.config }
            .minBy { it.boundsInRoot.left }
        // The button has no text to match, so it is found by its semantics id and scrolled into
        // view before the click.
        compose.onNode(SemanticsMatcher("draw once") { it.id == once.id }).performScrollTo().performClick()
    }

    @Test
    fun aUserDrawsTheNoteAnotherPutInAndRepliesToIt() {
        // b, the writer, gets gender 2 before putting the note in. a later draws with the 女生
        // choice and must find b's note.
        val b = signIn("13922310002", gender = 2)
        ActivityScenario.launch(BlindBoxActivity::class.java).use {
            compose.onNodeWithText("放入我的小纸条").performScrollTo().performClick()
            compose.onNode(hasSetTextAction()).performTextInput("周末一起去爬山吗")
            compose.onNodeWithText("放入盲盒").performClick()
            // The dialog's button disappears once the note is put in. Waiting for that keeps the
            // note stored before the scenario closes and the login changes.
            waitFor { !shows("放入盲盒") }
        }

        val a = signIn("13922310001")
        // a needs diamonds to draw. After the 300 (+10) recharge, one draw of one item at 10
        // leaves 300 - 10 + 10 = 300, the 300.0 waited for below.
        recharge(a)
        ActivityScenario.launch(BlindBoxActivity::class.java).use {
            compose.onNodeWithText("信息盲盒").performClick()
            compose.onNodeWithText("女生").performScrollTo().performClick()
            pressDrawOnce()
            // The draw result shows in a TranslucentActivity, launched from the intent that the
            // blind-box screen started.
            ActivityScenario.launch<TranslucentActivity>(started(TranslucentActivity::class.java)).use {
                waitFor { shows("周末一起去爬山吗") }
                compose.onNodeWithText("回复TA").performClick()
                compose.onNode(hasSetTextAction()).performTextInput("好呀，去哪座山？")
                compose.onNodeWithText("发送").performClick()
                // The reply is sent asynchronously, so the test polls a's own draw list until its
                // only entry counts one comment by a.
                waitFor { mangheInfoMyLists().getOrThrow().single().list.single().myCommentNum == 1 }
            }
            waitFor { shows("我的金钻：300.0") }
        }

        // With b as the stored login, the api calls below run with b's token, so b reads the reply
        // on the note b put in.
        app.memo(LoginInfo::class.java, b)
        val note = mangheFaLists().getOrThrow().single()
        assertEquals("周末一起去爬山吗", note.content)
        assertEquals(listOf(a.id to "好呀，去哪座山？"), note.commentList.map { it.userId to it.content })
    }

    @Test
    fun aDrawTakesOnlyWhatOthersPutInChargesEachItemAndADrawnPersonOpensAChat() {
        val b = signIn("13922320002")
        famanghe("今天加班到很晚").getOrThrow()
        val a = signIn("13922320001")
        // a also puts in a note, so the draw can be checked for never returning a's own note.
        famanghe("我自己的纸条").getOrThrow()
        recharge(a)
        // The score is read after the recharge. The draws must lower it by 10 per note and per
        // person, e.g. 2 notes and 1 person take 30.
        val before = getUserInfo().getOrThrow().score!!

        val notes = chouMangHeInfo(10).getOrThrow()
        val people = chouMangHe(10).getOrThrow()
        assertTrue(notes.none { it.userId == a.id } && notes.any { it.content == "今天加班到很晚" })
        assertTrue(people.none { it.id == a.id } && people.any { it.id == b.id })
        assertEquals(before - (notes.size + people.size) * 10, getUserInfo().getOrThrow().score)
        val mine = mangheFaLists().getOrThrow().single()
        // a never drew a's own note, so the server must refuse a's comment on it.
        assertTrue(createMangheComment(MangheCommentForm(mine.id, "没抽到的不能回复")).isFailure)

        // The result intent is built with b as the only person drawn, so 和TA聊聊 can only open a
        // chat with b. The 0 and 1 arguments are passed as they stand.
        ActivityScenario.launch<TranslucentActivity>(BlindBoxResult.intent(app, 0, 1, people.filter { it.id == b.id })).use {
            compose.onNodeWithText("和TA聊聊").performClick()
            val chat = started(ChatActivity::class.java)
            // The chat screen receives the conversation as a parcelable extra, and its to_user_id
            // must be b.
            assertEquals(b.id, chat.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!.to_user_id)
        }
    }

    @Test
    fun theHistoryOpensFromTheBoxListsBothKindsOfDrawsAndTakesAReply() {
        val b = signIn("13922330002", gender = 1)
        famanghe("想找人一起看电影").getOrThrow()
        val a = signIn("13922330001")
        recharge(a)
        // Drawing one person and one note with gender 1 puts both kinds of draw into a's history,
        // which the history screen lists under two tabs.
        chouMangHe(1, gender = 1).getOrThrow()
        chouMangHeInfo(1, gender = 1).getOrThrow()

        ActivityScenario.launch(BlindBoxActivity::class.java).use {
            // The button only starts BlindBoxHistoryActivity, and the test launches that started
            // intent itself.
            compose.onNodeWithText("我的记录").performClick()
        }
        ActivityScenario.launch<BlindBoxHistoryActivity>(started(BlindBoxHistoryActivity::class.java)).use {
            // The person tab shows first and lists b's nickname under a 人物盲盒X1 entry.
            waitFor { shows("人物盲盒X1") && shows(b.nickname!!) }
            compose.onNodeWithText("信息盲盒").performClick()
            waitFor { shows("想找人一起看电影") }
            compose.onNodeWithText("回复").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("我也想看")
            compose.onNodeWithText("发送").performClick()
            // The 回复 button is gone once the reply has been sent.
            waitFor { !shows("回复") }
        }

        app.memo(LoginInfo::class.java, b)
        // As b, the 我投出的 tab lists the notes that b put in.
        ActivityScenario.launch(BlindBoxHistoryActivity::class.java).use {
            compose.onNodeWithText("我投出的").performClick()
            waitFor { shows("想找人一起看电影") }
        }
        // The server keeps a's reply as the only comment on b's note.
        assertEquals(listOf("我也想看"), mangheFaLists().getOrThrow().single().commentList.map { it.content })
    }
}
