package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.addPersonImage
import com.selvovel.nuanxin.api.addPersonVideo
import com.selvovel.nuanxin.api.friends
import com.selvovel.nuanxin.api.setUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class UserMainPageTest : AppTest() {
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun <T> onHomePageOf(userId: Int, block: () -> T): T {
        val intent = Intent(app, UserMainPageActivity::class.java).putExtra("user_id", userId)
        return ActivityScenario.launch<UserMainPageActivity>(intent).use { block() }
    }

    @Test
    fun acceptedFriendRequestMakesBothFriends() {
        val first = login("13800000111")
        val second = login("13800000112")
        onHomePageOf(first.id) {
            waitFor { shows("加好友") }
            compose.onNodeWithText("加好友").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "好友申请已发送!" }
        }
        login("13800000111")
        ActivityScenario.launch(FriendRequestActivity::class.java).use {
            waitFor { shows("138****0112") }
            compose.onNodeWithText("同意").performClick()
            waitFor { shows("已添加") }
        }
        assertEquals(listOf(second.id), friends().getOrThrow()!!.map { it.id })
        login("13800000112")
        assertEquals(listOf(first.id), friends().getOrThrow()!!.map { it.id })
        onHomePageOf(first.id) {
            waitFor { shows("删除好友") }
            compose.onNodeWithText("删除好友").performClick()
            waitFor { shows("加好友") }
        }
        assertEquals(emptyList<Int>(), friends().getOrThrow()!!.map { it.id })
    }
}
