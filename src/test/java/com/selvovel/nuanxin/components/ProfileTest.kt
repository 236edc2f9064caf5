package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.memo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTest() {
    private fun openProfileTab(me: LoginInfo): ActivityScenario<MainActivity> {
        MainActivity.forward(app)
        val scenario = ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity)
        compose.onNodeWithText("我的").performClick()
        waitFor { compose.onAllNodes(hasText("ID: ${me.id}")).fetchSemanticsNodes().isNotEmpty() }
        // Popups (daily signing, greetings) may open over the main page once their requests are
        // back: close them as a person would.
        val settle = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > settle }
        repeat(3) {
            if (compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty()) {
                compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performClick()
                val next = System.currentTimeMillis() + 1000
                waitFor { System.currentTimeMillis() > next }
            }
        }
        return scenario
    }

    private fun nextStarted(): Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    @Test
    fun profileTabRefreshesMyCountsAndListsMyFans() {
        val me = login("13800000011")
        login("13800000012")
        toggleFocus(me.id).getOrThrow()
        app.memo(LoginInfo::class.java, me)
        openProfileTab(me).use {
            waitFor { compose.onAllNodes(hasText("被关注") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("被关注").performClick()
            val fans = nextStarted()
            assertEquals(V3RelatedUsersActivity::class.java.name, fans.component?.className)
            ActivityScenario.launch<V3RelatedUsersActivity>(fans).use {
                waitFor { compose.onAllNodes(hasText("138****0012", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }

    @Test
    fun visitorsAreHiddenFromNonVips() {
        val me = login("13800000021")
        login("13800000022")
        socialUserDetail(me.id, 1).getOrThrow()
        openProfileTab(login("13800000021")).use {
            compose.onNodeWithText("看过我").performClick()
            ActivityScenario.launch<V3VisitingRecordActivity>(nextStarted()).use {
                waitFor { compose.onAllNodes(hasText("神秘访客")).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("138****0022", substring = true).assertDoesNotExist()
            }
        }
    }
}
