package com.selvovel.nuanxin.components

import android.app.Activity
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.rankList
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.shangbang
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

@RunWith(AndroidJUnit4::class)
class RankTest : AppTest() {
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Logs [mobile] in with a paid recharge of option [option] (1: 60, 2: 310 diamonds). */
    private fun richUser(mobile: String, option: Int = 2) = login(mobile).also {
        rechargeSubmit(option).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(it.id)!!)
    }

    @Test
    fun gettingOnIsRefusedPastTheBalance() {
        richUser("13800001015", option = 1)
        ActivityScenario.launch<GetInRankActivity>(GetInRankActivity.intent(app, 2)).use {
            waitForText("剩余金钻： 60")
            compose.onAllNodesWithText("1天")[0].performSemanticsAction(SemanticsActions.OnClick)
            waitForText("金钻不足")
            compose.onNodeWithText("金钻不足").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { ShadowToast.getTextOfLatestToast() == "钻石不足，请先充值" }
        }
        assertEquals("60", rechargeIndex().getOrThrow().userInfo!!.score)
        assertEquals(emptyList<Int>(), rankList(2).getOrThrow().map { it.user_id })
    }
}
