/*
 * Covers posts, likes, comments, comment notices, media preview and anonymous tree-hole posts end
 * to end. Each test drives the compose screens under Robolectric and then checks the results
 * through the API functions, or through raw HTTP at StandInServer.apiBase. signIn switches the
 * current user by memoizing a LoginInfo, so one test can act as one user and then another. Media
 * picking goes through PictureSelector: tapping addMediaTile starts its album activity for a
 * result, and answerAlbum returns a LocalMedia whose file deviceMedia wrote into the cache
 * directory. Before each test, media permissions are granted and PictureSelector's repeat-open
 * guard is reset so the album opens.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.core.view.children
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.DYNAMIC_SCENE_TREE_HOLE
import com.selvovel.nuanxin.api.DYNAMIC_TYPE_VIDEO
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView

@RunWith(AndroidJUnit4::class)
class DynamicTest : AppTest() {
    /**
     * Matches by substring, so a text is found even when it is part of a longer label.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Takes the activity the app most recently started off the shadow's queue and launches it; A
     * only types the returned scenario and is not checked against it.
     */
    private fun <A : android.app.Activity> launchNext(): ActivityScenario<A> = ActivityScenario.launch(shadowApp.nextStartedActivity)

    /**
     * Memoizing the LoginInfo makes [user] the one the app acts as, without another login call.
     */
    private fun signIn(user: LoginInfo) = app.memo(LoginInfo::class.java, user)

    /**
     * Returns the first entry of the user's post list; data!! fails the test when the list is
     * missing.
     */
    private fun latestOf(user: LoginInfo): Dynamic = userDynamics(user.id).getOrThrow().data!!.first()

    /** The add tile of a media row: the row's clickable without a text. */
    private val addMediaTile = hasClickAction() and hasParent(hasScrollToIndexAction()) and !isToggleable() and
        /**
         * A node has no Text entry in its config only when it carries no text at all, which
         * separates the add tile from captioned clickables in the same row.
         */
        SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config }

    /** A file on the device, as PictureSelector's album hands it back when picked. */
    private fun deviceMedia(name: String, bytes: ByteArray, mime: String) = LocalMedia().apply {
        id = 7
        // A real file in the cache directory holds the bytes, so whatever the app uploads can be
        // compared byte for byte with what the server serves.
        path = File(app.cacheDir, name).apply { writeBytes(bytes) }.absolutePath
        mimeType = mime
    }

    @Before
    fun allowMediaAccess() {
        // Grants both media permissions so the picker's permission checks pass without a prompt.
        shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // PictureSelector ignores an open within 600 ms (SystemClock) of its last one; Robolectric's clock starts again in each test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    /** The album that [activity] opened answers with [media], as the activity-result API delivers it. */
    private fun answerAlbum(activity: Activity, media: LocalMedia) {
        // The album is started for a result, so it is looked for on the activity's shadow and not
        // on the application's.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val album = shadowOf(activity).nextStartedActivityForResult
        // Checks that the album is PictureSelector's supporter activity.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, album.intent.component?.className)
        // Reading the application-level record also takes it off that queue, so a later launchNext
        // finds the next activity instead of the album.
        assertEquals(album.intent.component, shadowApp.nextStartedActivity.component)
        // Delivers RESULT_OK with the picked list to the activity-result callback that was
        // registered for the album's intent.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    /** Publishes [text] with [media] picked from the album, from CreateDynamicActivity as the signed-in user. */
    private fun publish(text: String, media: LocalMedia) {
        ActivityScenario.launch<CreateDynamicActivity>(Intent(app, CreateDynamicActivity::class.java)).use { scenario ->
            lateinit var activity: CreateDynamicActivity
            // Captured so that isFinishing can be polled after 发布.
            scenario.onActivity { activity = it }
            compose.onNode(hasSetTextAction()).performTextInput(text)
            compose.onNode(addMediaTile).performClick()
            compose.onNodeWithText("相册").performClick()
            answerAlbum(activity, media)
            compose.onNodeWithText("发布").performClick()
            // The 30 s limit covers the upload and the post; the activity finishing is taken as a
            // successful publish.
            waitFor(30_000) { activity.isFinishing }
        }
    }

    /** What the server serves at [url]. */
    private fun served(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the photo makes the cards tall
    fun aPostReachesAnotherUserWhoLikesAndCommentsAndThePublisherSeesItAll() {
        val a = login("13933330001")
        val b = login("13933330002")
        signIn(a)
        // These bytes are compared unchanged with what the server later serves, so the upload must
        // not alter them.
        val photo = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)
        publish("今天天气真好", deviceMedia("sky.png", photo, "image/png"))
        // images_arr must hold exactly one URL, and fetching it returns the original bytes.
        assertArrayEquals(photo, served(latestOf(a).images_arr!!.single()))

        signIn(b)
        MainActivity.forward(app)
        launchNext<MainActivity>().use {
            compose.onNodeWithText("广场").performClick()
            waitFor { shows("今天天气真好") }
            // Taps the first 点赞(0) found, as the feed may list more than one.
            compose.onAllNodesWithText("点赞(0)").onFirst().performClick()
            waitFor { shows("点赞(1)") }
            compose.onNodeWithText("评论(0)").performClick()
            // Tapping the comment count starts DynamicDetailActivity; the peek leaves it queued
            // for launchNext.
            waitFor { shadowApp.peekNextStartedActivity()?.component?.className == DynamicDetailActivity::class.java.name }
        }
        launchNext<DynamicDetailActivity>().use {
            waitFor { shows("评论(0)") }
            // In the detail screen, tapping 评论(0) comes before typing into the comment input.
            compose.onNodeWithText("评论(0)").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("好羡慕")
            compose.onNodeWithText("发送").performClick()
            waitFor { shows("好羡慕") && shows("评论(1)") }
        }

        signIn(a)
        // Back as the publisher, a's own list must show b's like and comment.
        ActivityScenario.launch<MyDynamicsActivity>(Intent(app, MyDynamicsActivity::class.java)).use {
            waitFor(30_000) { shows("点赞(1)") && shows("评论(1)") }
            compose.onNodeWithText("评论(1)").performClick()
        }
        // launchNext takes the DynamicDetailActivity started by the tap on 评论(1).
        launchNext<DynamicDetailActivity>().use {
            waitFor(30_000) { shows("好羡慕") }
        }
        ActivityScenario.launch<CommentNoticeActivity>(Intent(app, CommentNoticeActivity::class.java)).use {
            waitFor { shows("好羡慕") }
            // The notice names the commenter by nickname.
            compose.onNodeWithText(b.nickname!!).assertExists()
        }
    }

    @Test
    fun aPhotoPostFromTheCentreTabIsUploadedAndShowsInTheFeed() {
        val a = login("13933330003")
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 4, 5, 6)
        MainActivity.forward(app)
        launchNext<MainActivity>().use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            // the centre tab: the bottom navigation item without a title
            compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText("")).performClick()
            compose.onNode(addMediaTile).performClick()
            // Unlike publish, the photo is picked before the text is typed.
            answerAlbum(activity, deviceMedia("picked.png", png, "image/png"))
            compose.onNode(hasSetTextAction()).performTextInput("晒张照片")
            compose.onNodeWithText("确定发布").performClick()
            // the form empties and the feed lists the post
            waitFor(30_000) {
                // !hasSetTextAction() excludes the text field, which holds the same text until the
                // form empties, so only a feed card can match.
                compose.onAllNodes(hasText("晒张照片", substring = true) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
            }
            // After a successful post, the form's image list is empty.
            assertTrue(activity.createDynamicForm.value.images.isEmpty())
        }
        val post = latestOf(a)
        assertEquals("晒张照片", post.content)
        assertArrayEquals(png, served(post.images_arr!!.single()))
    }

    @Test
    fun aVideoPostIsUploadedAsAVideo() {
        val a = login("13933330010")
        // Only these bytes and the .mp4 ending are checked after upload.
        val video = byteArrayOf(0, 0, 0, 0x18, 0x66, 0x74, 0x79, 0x70, 0x6D, 0x70, 0x34, 0x32)
        signIn(a)
        publish("看我跳舞", deviceMedia("dance.mp4", video, "video/mp4"))
        val post = latestOf(a)
        // The stored URL keeps the .mp4 ending of the picked file.
        assertTrue(post.images_arr!!.single().endsWith(".mp4"))
        assertArrayEquals(video, served(post.images_arr!!.single()))
        // posted as type 2: the feed's videos list it, its photos do not
        assertTrue(dynamics(type = DYNAMIC_TYPE_VIDEO, page = 1).getOrThrow().data.any { it.id == post.id })
        assertFalse(dynamics(page = 1).getOrThrow().data.any { it.id == post.id })
    }

    @Test
    fun aCommentPushesANoticeToThePublishersOpenSocket() {
        val a = login("13933330004")
        val b = login("13933330005")
        signIn(a)
        // An empty media list posts text only.
        createDynamic("有人吗", emptyList()).getOrThrow()
        val id = latestOf(a).id
        // The connection is opened as a, the signed-in publisher, so a notice pushed for a's post
        // reaches this app.
        IMEngine.launch(app)
        try {
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            // b comments from their own phone
            val form = FormBody.Builder().add("dongtai_id", "$id").add("dongtaipinglun_fid", "0").add("content", "我在").build()
            // The reply is only closed, not checked; the stored notice is what the test waits for.
            OkHttpClient().newCall(Request.Builder().url(StandInServer.apiBase + "/api/dongtai/pinglunhuifuadd").header("token", b.token).post(form).build()).execute().close()
            // Waits for a conversation whose huihua_type is 28258, then reads the single message
            // stored under huihua_comment.
            waitFor { ORM.singleton(app).listConversations().getOrThrow().any { it.huihua_type == 28258 } }
            val notice = ORM.singleton(app).listMessages("huihua_comment").getOrThrow().single()
            // The notice text is built from the commenter's nickname and the comment.
            assertEquals("${b.nickname}评论了你的动态：我在", notice.content.text)
        } finally {
            // terminate runs in finally, so the connection is closed even when an assertion fails,
            // and the engine is back to IDLE before the test goes on.
            IMEngine.terminate()
            waitFor { IMEngine.state.intValue == IMEngine.IDLE }
        }
        // My own comment on my post notifies nobody.
        createDynamicComment(id, "自己顶一下").getOrThrow()
        // The list still holds a single entry, b's.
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
        // b may not delete a's post, so the call must fail.
        assertTrue(deleteDynamic(id).isFailure)
        signIn(a)
        ActivityScenario.launch<MyDynamicsActivity>(Intent(app, MyDynamicsActivity::class.java)).use {
            waitFor { shows("我的第一条") }
            // 删除 only asks for confirmation; the post goes after 确定.
            compose.onNodeWithText("删除").performClick()
            compose.onNodeWithText("确定").performClick()
            waitFor { !shows("我的第一条") }
        }
        assertTrue(userDynamics(a.id).getOrThrow().data!!.isEmpty())
        // Once deleted, the post is gone from a's list and its detail request fails.
        assertTrue(dynamicDetail(id).isFailure)
    }

    @Test
    fun mediaPreviewShowsTheGivenItemOfSeveral() {
        val uris = listOf(Uri.parse("https://img.example/1.jpg"), Uri.parse("https://img.example/2.jpg"))
        // A screen's context: the app's own, starting the activity as an activity would.
        val screen = object : ContextWrapper(app) {
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
            // so the wrapper adds it to each start.
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Index 1 of two URIs is the second item, which shows as 2/2.
        MediaPreviewActivity.forward(screen, 1, uris)
        launchNext<MediaPreviewActivity>().use {
            compose.onNodeWithText("2/2").assertExists()
        }
    }

    @Test
    fun mediaPreviewOfOneVideoPlaysItAndATapPauses() {
        val video = Uri.parse("https://video.example/dance.mp4")
        val screen = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        MediaPreviewActivity.forward(screen, video)
        launchNext<MediaPreviewActivity>().use { scenario ->
            fun View.player(): VideoView? = this as? VideoView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.player() }
            var shown: VideoView? = null
            // The window may not hold the player yet, so the search runs again on each poll until
            // it finds one.
            waitFor(30_000) { scenario.onActivity { shown = it.window.decorView.player() }; shown != null }
            val player = shown!!
            assertEquals(video.toString(), shadowOf(player).videoURIString)
            waitFor { shadowOf(player).currentVideoState == ShadowVideoView.START }
            // A single item shows no counter.
            compose.onNodeWithText("1/1").assertDoesNotExist()
            // A tap at the centre of the compose root must take playback from START to PAUSE.
            compose.onRoot().performTouchInput { click(center) }
            waitFor { shadowOf(player).currentVideoState == ShadowVideoView.PAUSE }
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
            // The 情感 option loads first and must be there before it can be chosen.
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
            // b's screen must not show a's nickname anywhere.
            assertFalse(shows(a.nickname!!))
        }
        val seen = dynamics(DYNAMIC_SCENE_TREE_HOLE, page = 1).getOrThrow().data.first { it.content == "一个秘密" }
        // Through the API the post has a user_id of 0 and is_locked set to true.
        assertEquals(0, seen.user_id)
        assertEquals(1, seen.is_locked.let { if (it) 1 else 0 })
        // Listing a's tree-hole posts by user id fails when b asks.
        assertTrue(userDynamics(a.id, scene = DYNAMIC_SCENE_TREE_HOLE).isFailure)

        signIn(a)
        ActivityScenario.launch<MyTreeHoleActivity>(Intent(app, MyTreeHoleActivity::class.java)).use {
            // The long limit lets a's list load before the delete is confirmed.
            waitFor(30_000) { shows("一个秘密") }
            compose.onNodeWithText("删除").performClick()
            compose.onNodeWithText("确定").performClick()
            waitFor { !shows("一个秘密") }
        }
        assertTrue(myTreeHoleList().getOrThrow()!!.isEmpty())
    }
}
