/*
 * Tests the profile editor and album screens under Robolectric. A test logs in, launches the
 * screen, drives its Compose UI, answers its sub-screens and media picks, then checks the server
 * through the api functions. Field edits go through editField, which runs FieldEditorActivity as a
 * separate scenario and hands its result back to the editor. Media arrives through pickFromAlbum,
 * which the @Before step prepares by granting media permissions and resetting PictureSelector's
 * click timer.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.luck.picture.lib.utils.DoubleUtils
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.api.userVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileEditorTest : AppTest() {
    /**
     * Matching is exact, unlike a substring match.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Lets the app read the album, as a person does once asked. */
    @Before
    fun grantMediaAccess() {
        shadowApp.grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
        )
        // PictureSelector ignores an open within 600 ms (by SystemClock) of the last one, and
        // Robolectric starts that clock afresh for each test: forget an open of an earlier test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
    }

    /** Answers the editor's FieldEditorActivity with [value], typed there and confirmed. */
    private fun editField(editor: Activity, value: String) {
        // The click must have called startActivityForResult; this takes that pending request.
        val request = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(FieldEditorActivity::class.java.name, request.component?.className)
        val result = ActivityScenario.launchActivityForResult<FieldEditorActivity>(request).use { scenario ->
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput(value)
            compose.onNodeWithText("确定").performClick()
            // The result is read while the scenario is open, before use closes it.
            scenario.result
        }
        // This delivers the result as if FieldEditorActivity had returned to the editor.
        shadowOf(editor).receiveResult(request, result.resultCode, result.resultData)
    }

    @Test
    fun editedNicknameSignatureTagAndVideoAreSavedAndShownOnMyHomePage() {
        val me = login("13700080101")
        ActivityScenario.launch(ProfileEditorActivity::class.java).use { scenario ->
            lateinit var editor: ProfileEditorActivity
            scenario.onActivity { editor = it }
            // The masked phone shows once the editor has loaded the logged-in user.
            waitFor { shows("137****0101") }
            compose.onNodeWithText("昵称").performClick()
            editField(editor, "林间小鹿")
            compose.onNodeWithText("个性签名").performClick()
            editField(editor, "山高水长")
            waitFor { shows("林间小鹿") && shows("山高水长") }

            compose.onNodeWithText("+   添加").performClick()
            waitFor { shows("温柔") }
            compose.onNodeWithText("温柔").performClick()
            compose.onNodeWithText("确定").performClick()

            compose.onNodeWithText("添加个性视频").performClick()
            compose.onNodeWithText("相册").performClick()
            pickFromAlbum(editor, "walk.mp4", "video/mp4")
            // The toast arrives before saving, so the video is uploaded at pick time.
            waitForToast("视频正在审核中")
            assertTrue(shows("已上传"))

            compose.onNodeWithText("保存").performClick()
            // Saving finishes the editor, and only then is the server read.
            waitFor { editor.isFinishing }
        }
        val saved = getUserInfo().getOrThrow()
        assertEquals("林间小鹿", saved.nickname)
        assertEquals("山高水长", saved.jiaoyou_xuanyan)
        assertEquals(listOf("温柔"), saved.biaoqian)
        // The video is counted through userVideos rather than getUserInfo.
        assertEquals(1, userVideos().getOrThrow()!!.size)
        // The home page is opened with the user's own id to see the saved name and tag.
        ActivityScenario.launch<UserMainPageActivity>(Intent(app, UserMainPageActivity::class.java).putExtra("user_id", me.id)).use {
            waitFor { shows("林间小鹿") && shows("温柔") }
        }
    }

    @Test
    fun myAlbumAddsAPhotoAndDeletesItAfterConfirming() {
        login("13700080102")
        ActivityScenario.launch(V3MyAlbumActivity::class.java).use { scenario ->
            lateinit var album: V3MyAlbumActivity
            scenario.onActivity { album = it }
            // Clickable nodes with no text and no role are the add cell, the photos, their delete
            // marks and the back button, as counted below.
            val plainButtons = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Role)
            // the add cell comes first in the grid
            compose.onAllNodes(plainButtons)[0].performClick()
            pickFromAlbum(album, "me.png", "image/png")
            waitForToast("图片正在审核中")
            assertEquals(1, userImages().getOrThrow()!!.size)
            // the add cell, the photo, its delete mark and the back button
            waitFor { compose.onAllNodes(plainButtons).fetchSemanticsNodes().size == 4 }
            // Index 2 is the photo's delete mark, after the add cell and the photo. Confirming
            // leaves only the add cell and the back button, a count of 2.
            compose.onAllNodes(plainButtons)[2].performClick()
            compose.onNodeWithText("确定").performClick()
            waitFor { compose.onAllNodes(plainButtons).fetchSemanticsNodes().size == 2 }
        }
        // The server holds no images after the delete.
        assertEquals(emptyList<Any>(), userImages().getOrThrow())
    }
}
