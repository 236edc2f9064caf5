/*
 * Walks friend-making end to end: a user is found by nickname and by ID, a request is sent, and it
 * is accepted or refused. Each side is checked on screen and then through the friends API. The
 * tests switch the acting account by logging in again, so each request comes from whichever
 * account logged in last. Screens whose start is recorded by the shadow app are launched from that
 * intent by hand.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.friends
import com.selvovel.nuanxin.api.setUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class SearchTest : AppTest() {
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Types [keyword] in the screen's search box and submits it with the keyboard's search key. */
    private fun search(keyword: String) {
        // Looks up the editable field afresh for each action, so typing and submitting reach the
        // same search box.
        compose.onNode(hasSetTextAction()).performTextInput(keyword)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun aUserFoundBySearchIsAddedAndAcceptedAndBothSeeTheFriendship() {
        val first = login("13700080201")
        // Gives first a nickname unique to this test, so the search matches only this user.
        setUserInfo(first.copy(nickname = "寻人启事")).getOrThrow()
        login("13700080202")
        ActivityScenario.launch(SearchActivity::class.java).use {
            search("寻人启事")
            // The search box also holds the keyword, so the match is limited to nodes that cannot
            // take text, which are the results.
            val found = hasText("寻人启事") and !hasSetTextAction()
            waitFor { compose.onAllNodes(found).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(found).performClick()
            val home = shadowApp.nextStartedActivity
            assertEquals(UserMainPageActivity::class.java.name, home.component?.className)
            assertEquals(first.id, home.getIntExtra("user_id", 0))
        }

        ActivityScenario.launch(FriendRequestActivity::class.java).use {
            compose.onNodeWithText("添加好友").performClick()
        }
        // The 添加好友 click above recorded the start of the add-friend screen, and that intent is
        // launched here.
        ActivityScenario.launch<AddNewFriendActivity>(shadowApp.nextStartedActivity).use {
            // Searches by numeric ID this time, and the nickname must come back for that ID.
            search("${first.id}")
            waitFor { shows("寻人启事") }
            compose.onNodeWithText("加好友").performClick()
            waitForToast("已发送好友申请")
        }

        // Switches to first, so the pending request from 0202 is visible to its receiver.
        login("13700080201")
        ActivityScenario.launch(FriendRequestActivity::class.java).use {
            waitFor { shows("137****0202") }
            compose.onNodeWithText("同意").performClick()
            waitFor { shows("已添加") }
        }
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity).use {
            compose.onNodeWithText("消息").performClick()
            // Popups are closed after switching tabs so that they cannot cover the 好友 tab.
            closePopups()
            compose.onNodeWithText("好友").performClick()
            waitFor { shows("137****0202") }
        }
        login("13700080202")
        // Checks from the requester's side that the friendship is mutual, with exactly first in
        // the list.
        assertEquals(listOf(first.id), friends().getOrThrow()!!.map { it.id })
    }

    @Test
    fun aRefusedRequestMakesNoFriendsAndAnEmptySearchAsksForAKeyword() {
        val first = login("13700080211")
        login("13700080212")
        ActivityScenario.launch(AddNewFriendActivity::class.java).use {
            // Submits without typing anything, which must produce the keyword prompt instead of a
            // search.
            compose.onNode(hasSetTextAction()).performImeAction()
            waitForToast("请输入昵称或ID")
            search("${first.id}")
            waitFor { shows("加好友") }
            compose.onNodeWithText("加好友").performClick()
            waitForToast("已发送好友申请")
        }
        login("13700080211")
        ActivityScenario.launch(FriendRequestActivity::class.java).use {
            waitFor { shows("137****0212") }
            compose.onNodeWithText("拒绝").performClick()
            waitFor { shows("已拒绝") }
        }
        // The last login is first, and after refusing, first has no friends.
        assertEquals(emptyList<Int>(), friends().getOrThrow()!!.map { it.id })
    }
}
