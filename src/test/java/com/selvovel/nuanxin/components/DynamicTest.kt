package com.selvovel.nuanxin.components

import android.content.Intent
import android.content.ContextWrapper
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.DYNAMIC_SCENE_TREE_HOLE
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.commentNoticeList
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.api.deleteDynamic
import com.selvovel.nuanxin.api.dynamics
import com.selvovel.nuanxin.api.myTreeHoleList
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.dynamicDetail
import com.selvovel.nuanxin.api.userDynamics
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.orm.ORM
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import standin.StandInServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DynamicTest : AppTest() {
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun <A : android.app.Activity> launchNext(): ActivityScenario<A> = ActivityScenario.launch(shadowApp.nextStartedActivity)

    private fun signIn(user: LoginInfo) = app.memo(LoginInfo::class.java, user)

    private fun latestOf(user: LoginInfo): Dynamic = userDynamics(user.id).getOrThrow().data!!.first()

    /** Publishes [text] from CreateDynamicActivity as the signed-in user. */
    private fun publish(text: String) {
        ActivityScenario.launch<CreateDynamicActivity>(Intent(app, CreateDynamicActivity::class.java)).use { scenario ->
            lateinit var activity: CreateDynamicActivity
            scenario.onActivity { activity = it }
            compose.onNode(hasSetTextAction()).performTextInput(text)
            compose.onNodeWithText("发布").performClick()
            waitFor { activity.isFinishing }
        }
    }

    @Test
    fun aPostReachesAnotherUserWhoLikesAndCommentsAndThePublisherSeesItAll() {
        val a = login("13933330001")
        val b = login("13933330002")
        signIn(a)
        publish("今天天气真好")

        signIn(b)
        MainActivity.forward(app)
        launchNext<MainActivity>().use {
            compose.onNodeWithText("广场").performClick()
            waitFor { shows("今天天气真好") }
            compose.onAllNodesWithText("点赞(0)").onFirst().performClick()
            waitFor { shows("点赞(1)") }
            compose.onNodeWithText("今天天气真好", substring = true).performClick()
            waitFor { shadowApp.peekNextStartedActivity()?.component?.className == DynamicDetailActivity::class.java.name }
        }
        launchNext<DynamicDetailActivity>().use {
            waitFor { shows("评论(0)") }
            compose.onNodeWithText("评论(0)").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("好羡慕")
            compose.onNodeWithText("发送").performClick()
            waitFor { shows("好羡慕") && shows("评论(1)") }
        }

        signIn(a)
        val post = dynamicDetail(latestOf(a).id).getOrThrow()
        assertEquals(1, post.dianzan_num)
        assertEquals("好羡慕", post.pinglun_list!!.data!!.single().content)
        ActivityScenario.launch<CommentNoticeActivity>(Intent(app, CommentNoticeActivity::class.java)).use {
            waitFor { shows("好羡慕") }
            compose.onNodeWithText(b.nickname!!).assertExists()
        }
    }

    @Test
    fun aCommentPushesANoticeToThePublishersOpenSocket() {
        val a = login("13933330004")
        val b = login("13933330005")
        signIn(a)
        createDynamic("有人吗", emptyList()).getOrThrow()
        val id = latestOf(a).id
        IMEngine.launch(app)
        try {
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            // b comments from their own phone
            val form = FormBody.Builder().add("dongtai_id", "$id").add("dongtaipinglun_fid", "0").add("content", "我在").build()
            OkHttpClient().newCall(Request.Builder().url(StandInServer.apiBase + "/api/dongtai/pinglunhuifuadd").header("token", b.token).post(form).build()).execute().close()
            waitFor { ORM.singleton(app).listConversations().getOrThrow().any { it.huihua_type == 28258 } }
            val notice = ORM.singleton(app).listMessages("huihua_comment").getOrThrow().single()
            assertEquals("${b.nickname}评论了你的动态：我在", notice.content.text)
        } finally {
            IMEngine.terminate()
            waitFor { IMEngine.state.intValue == IMEngine.IDLE }
        }
        // My own comment on my post notifies nobody.
        createDynamicComment(id, "自己顶一下").getOrThrow()
        assertEquals(1, commentNoticeList().getOrThrow().size)
    }

    @Test
    fun myPostsListsMineAndDeletesAfterConfirming() {
        val a = login("13933330006")
        val b = login("13933330007")
        signIn(a)
        createDynamic("我的第一条", emptyList()).getOrThrow()
        val id = latestOf(a).id
        signIn(b)
        assertTrue(deleteDynamic(id).isFailure)
        signIn(a)
        ActivityScenario.launch<MyDynamicsActivity>(Intent(app, MyDynamicsActivity::class.java)).use {
            waitFor { shows("我的第一条") }
            compose.onNodeWithText("删除").performClick()
            compose.onNodeWithText("确定").performClick()
            waitFor { !shows("我的第一条") }
        }
        assertTrue(userDynamics(a.id).getOrThrow().data!!.isEmpty())
        assertTrue(dynamicDetail(id).isFailure)
    }

    @Test
    fun mediaPreviewShowsTheGivenItemOfSeveral() {
        val uris = listOf(Uri.parse("https://img.example/1.jpg"), Uri.parse("https://img.example/2.jpg"))
        // A screen's context: the app's own, starting the activity as an activity would.
        val screen = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        MediaPreviewActivity.forward(screen, 1, uris)
        launchNext<MediaPreviewActivity>().use {
            compose.onNodeWithText("2/2").assertExists()
        }
    }

    @Test
    fun aTreeHolePostStaysAnonymousToOthers() {
        val a = login("13933330008")
        val b = login("13933330009")
        signIn(a)
        ActivityScenario.launch<CreateTreeHoleActivity>(Intent(app, CreateTreeHoleActivity::class.java)).use { scenario ->
            lateinit var activity: CreateTreeHoleActivity
            scenario.onActivity { activity = it }
            waitFor { shows("情感") }
            compose.onNodeWithText("情感").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("一个秘密")
            compose.onNodeWithText("确定发布").performClick()
            waitFor { activity.isFinishing }
        }
        assertEquals("一个秘密", myTreeHoleList().getOrThrow()!!.first().content)

        signIn(b)
        ActivityScenario.launch<TreeHoleActivity>(Intent(app, TreeHoleActivity::class.java)).use {
            waitFor { shows("一个秘密") }
            assertFalse(shows(a.nickname!!))
        }
        val seen = dynamics(DYNAMIC_SCENE_TREE_HOLE, page = 1).getOrThrow().data.first { it.content == "一个秘密" }
        assertEquals(0, seen.user_id)
        assertEquals(1, seen.is_locked.let { if (it) 1 else 0 })
        assertTrue(userDynamics(a.id, scene = DYNAMIC_SCENE_TREE_HOLE).isFailure)
    }
}
