/*
 * Runs the profile wallet, recharge, bills and VIP screens against StandInServer, which the tests
 * also use to find a user's last order number and pay it. Most tests follow one path: pick an
 * amount or plan, open the cashier, choose a method and tap pay. The order then stays unpaid until
 * StandInServer.payOrder is called, and only after that do balances, bills or the VIP level
 * change. The WeChat tests swap the app's IWXAPI for a recorder with spyOnWeChat and send a reply
 * with wechatAnswer. For mini program and external-page payments, the question whether payment is
 * done appears once the screen is resumed.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.modifyVipFunctionSettings
import com.selvovel.nuanxin.api.vipSubmit
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.vipIndex
import com.selvovel.nuanxin.api.httpDoSign
import java.time.LocalDate
import com.mivitra.release.WXEntryActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

@RunWith(AndroidJUnit4::class)
class WalletTest : AppTest() {
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Waits until a start has been recorded and then removes it from Robolectric's queue, so each
     * call uses up exactly one started intent.
     */
    private fun nextStarted(): android.content.Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /** On the recharge page: 300 diamonds, to the cashier, paid with [method]. */
    private fun rechargeThroughTheCashierWith(method: String) {
        waitForText("300钻石")
        compose.onNodeWithText("300钻石").performClick()
        compose.onNodeWithText("立即充值").performClick()
        // The payment methods only appear once the cashier has opened.
        waitForText(method)
        compose.onNodeWithText(method).performClick()
        compose.onNodeWithText("立即支付").performClick()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fromTheProfileTheWalletWithdrawsRechargesUnpaidAndListsTheBills() {
        val me = login("13800000907")
        // Signing in for today gives the bills a 每日签到 entry, and the wallet's opening balance is
        // 5.
        httpDoSign(LocalDate.now().toString()).getOrThrow()
        // forward only records a start of MainActivity, which nextStarted hands to the scenario.
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(nextStarted()).use {
            compose.onNodeWithText("我的").performClick()
            waitForText("金钻余额")
            compose.onNodeWithText("金钻余额").performClick()
            val wallet = nextStarted()
            assertEquals(WalletActivity::class.java.name, wallet.component?.className)
            ActivityScenario.launch<WalletActivity>(wallet).use {
                waitForText("5")
                compose.onNodeWithText("提现").performClick()
                waitForText("添加提现账户")
                compose.onNodeWithText("添加提现账户").performScrollTo().performClick()
                waitForText("确认添加")
                // The form's text fields in order: the account number, then the name.
                val fields = compose.onAllNodes(hasSetTextAction())
                fields[0].performTextInput("13800000907")
                fields[1].performTextInput("李四")
                // Triggers the OnClick action directly rather than performing a touch click.
                compose.onNodeWithText("确认添加").performSemanticsAction(SemanticsActions.OnClick)
                // The new account is listed by method, masked number and name.
                waitForText("支付宝 (138****0907 李四)")
                compose.onNodeWithText("立即提现").performClick()
                waitForToast("提现失败")

                compose.onNodeWithText("充值").performClick()
                waitForText("60钻石")
                // No amount is tapped, so the recharge uses the page's preselected 60钻石, which the
                // bill later shows as +60元.
                compose.onNodeWithText("立即充值").performClick()
                waitForText("支付宝支付")
                compose.onNodeWithText("立即支付").performClick()
                // Paying fails in the test environment, so the cashier reports the order as not
                // completed.
                waitForToast("支付未完成")
                // Pays the order on the server afterwards; this payment is what the bill and
                // balance below reflect.
                StandInServer.payOrder(StandInServer.lastOrderNo(me.id)!!)

                // Opens BillActivity, which the next scenario launches from the recorded start.
                compose.onNodeWithText("账单说明").performClick()
            }
            ActivityScenario.launch<BillActivity>(nextStarted()).use {
                waitForText("+60元")
                compose.onNodeWithText("每日签到").assertExists()
            }
            // Back on MainActivity, the wallet is opened again: 5 from the sign-in plus the paid
            // 60 makes the 65 waited for.
            compose.onNodeWithText("金钻余额").performClick()
            ActivityScenario.launch<WalletActivity>(nextStarted()).use {
                waitForText("65")
            }
        }
    }

    @Test
    fun rechargePageOrdersTheChosenAmountWhichStaysUnpaidUntilPaid() {
        val me = login("13800000908")
        ActivityScenario.launch(RechargeActivity::class.java).use {
            waitForText("300钻石")
            compose.onNodeWithText("300钻石").performClick()
            compose.onNodeWithText("立即充值").performClick()
            waitForText("支付宝支付")
            // The 300-diamond amount costs ¥30.00 at the cashier.
            compose.onNodeWithText("¥30.00").assertExists()
            compose.onNodeWithText("立即支付").performClick()
            waitForToast("支付未完成")
        }
        // The score stays 0 while the order is unpaid.
        assertEquals("0", rechargeIndex().getOrThrow().userInfo!!.score)
        StandInServer.payOrder(StandInServer.lastOrderNo(me.id)!!)
        ActivityScenario.launch(RechargeActivity::class.java).use {
            // After payment, a reopened page shows the new balance.
            waitForText("310")
        }
    }

    @Test
    fun billsListEveryMoveNewestFirstWithLoadMore() {
        val user = login("13800000904")
        // Oldest +710, then fourteen +60, newest +310: 16 bills, one more than a page.
        (listOf(3) + List(14) { 1 } + 2).forEach {
            // Each order is paid as soon as it is made, so all 16 become bills in creation order.
            rechargeSubmit(it).getOrThrow()
            StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        }
        ActivityScenario.launch(BillActivity::class.java).use {
            waitForText("+310元")
            // Screen y positions show the order: the newest bill (+310元) sits above the first
            // +60元.
            val newest = compose.onNodeWithText("+310元").fetchSemanticsNode().positionInRoot.y
            assertTrue(newest < compose.onAllNodesWithText("+60元")[0].fetchSemanticsNode().positionInRoot.y)
            // The oldest bill is on the second page, so it is not composed until more are loaded.
            compose.onNodeWithText("+710元").assertDoesNotExist()
            // A scroll to a node that is not loaded yet throws. runCatching turns that into a
            // false for waitFor, which retries until load-more has brought the bill in.
            waitFor { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("+710元")) }.isSuccess }
        }
    }

    @Test
    fun vipOrderGoesToTheCashierAndAPaidOrderMakesTheUserVip() {
        val user = login("13800000905")
        ActivityScenario.launch(VipCenterActivity::class.java).use {
            waitForText("1个月")
            compose.onNodeWithText("普通用户").assertExists()
            // The first clickable node containing 阅读并同意 is the agreement toggle, and it is
            // accepted before ordering.
            compose.onAllNodes(hasClickAction() and hasText("阅读并同意", substring = true))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("开通VIP").performClick()
            waitForText("支付宝支付")
            compose.onNodeWithText("立即支付").performClick()
            waitForToast("支付未完成")
        }
        // Level 0 means the unpaid order has not made the user a VIP.
        assertEquals(0, vipIndex().getOrThrow().userInfo.level)

        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        ActivityScenario.launch(VipCenterActivity::class.java).use {
            waitFor { compose.onAllNodesWithText("会员到期：", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        // Once the order is paid, the level is 1 and the page shows an expiry line.
        assertEquals(1, vipIndex().getOrThrow().userInfo.level)
    }

    @Test
    fun vipFunctionSettingsOpenFromTheVipCentreAndAreForVipsOnly() {
        val user = login("13800000906")
        val form = mapOf("vip_paimingbang_kaiguan" to "1")
        // The server rejects the setting for a non-VIP, and its message comes back as the
        // failure's message.
        assertEquals("开通会员后才能设置", modifyVipFunctionSettings(form).exceptionOrNull()?.message)
        vipSubmit(1).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        // Stores the refreshed, now-VIP user info under LoginInfo, where the VIP centre reads it.
        app.memo(LoginInfo::class.java, getUserInfo().getOrThrow())
        ActivityScenario.launch(VipCenterActivity::class.java).use {
            compose.onNodeWithText("功能设置").performClick()
        }
        // 功能设置 only recorded the start, so that intent is launched here.
        ActivityScenario.launch<VipFunctionSettingsActivity>(shadowApp.nextStartedActivity).use {
            // Clicks the third clickable node whose siblings include the 隐藏排行榜 label.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("隐藏排行榜")))[2].performClick()
            waitFor {
                // Polls the server until the user's field vip_paimingbang_kaiguan reads 1.
                getUserInfo().getOrThrow().userziduan?.any { it.key == "vip_paimingbang_kaiguan" && it.value == "1" } == true
            }
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
    fun wechatPayHandsTheServersBillToWeChatAndACancelLeavesTheOrderUnpaid() {
        val me = login("13800000909")
        // From here on, every request the app sends to WeChat is appended to sent.
        val sent = spyOnWeChat(app)
        ActivityScenario.launch(RechargeActivity::class.java).use {
            rechargeThroughTheCashierWith("微信支付")
            waitFor { sent.isNotEmpty() }
            val req = sent.single() as PayReq
            // The PayReq carries the server's bill: the prepayId is wx followed by the order
            // number.
            assertEquals("wx" + StandInServer.lastOrderNo(me.id), req.prepayId)
            assertEquals("Sign=WXPay", req.packageValue)
            // Delivers a PayResp with errCode -2, a cancel, to WXEntryActivity, which closes right
            // away through use.
            ActivityScenario.launch<WXEntryActivity>(wechatAnswer(app, PayResp().apply { errCode = -2 })).use {}
            waitForToast("支付未完成")
        }
        // After the cancel, the score is unchanged at 0.
        assertEquals("0", rechargeIndex().getOrThrow().userInfo!!.score)
    }

    @Test
    @Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
    fun miniProgramPayOpensTheServersMiniProgramAndAsksOnReturn() {
        val me = login("13800000910")
        val sent = spyOnWeChat(app)
        ActivityScenario.launch(RechargeActivity::class.java).use { scenario ->
            rechargeThroughTheCashierWith("微信小程序支付")
            waitFor { sent.isNotEmpty() }
            val req = sent.single() as WXLaunchMiniProgram.Req
            assertEquals("gh_standin", req.userName)
            assertTrue(req.path.endsWith("order_no=" + StandInServer.lastOrderNo(me.id)))
            // Going to STARTED and back to RESUMED is treated as a return from WeChat, which
            // brings up the payment question.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitForText("是否已完成支付？")
            compose.onNodeWithText("已支付").performClick()
            waitForToast("充值成功")
            // Answering 已支付 shows a success toast and reloads the page.
            waitForText("300钻石")
        }
        // The order was never paid on the server, so the score is still 0 despite the answer.
        assertEquals("0", rechargeIndex().getOrThrow().userInfo!!.score)
    }

    @Test
    fun hemaPayOpensTheServersCashierPageAndAsksOnReturn() {
        val me = login("13800000911")
        ActivityScenario.launch(VipCenterActivity::class.java).use { scenario ->
            waitForText("1个月")
            compose.onAllNodes(hasClickAction() and hasText("阅读并同意", substring = true))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("开通VIP").performClick()
            waitForText("微信小程序支付(河马)")
            compose.onNodeWithText("微信小程序支付(河马)").performClick()
            compose.onNodeWithText("立即支付").performClick()
            val page = nextStarted()
            // This method opens the cashier page as an ACTION_VIEW intent whose URL carries
            // order_no.
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(StandInServer.lastOrderNo(me.id), page.data!!.getQueryParameter("order_no"))
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitForText("是否已完成支付？")
            compose.onNodeWithText("未支付").performClick()
            // 未支付 only dismisses the question.
            waitFor { compose.onAllNodesWithText("是否已完成支付？").fetchSemanticsNodes().isEmpty() }
        }
        // The VIP order stays unpaid, so the level remains 0.
        assertEquals(0, vipIndex().getOrThrow().userInfo.level)
    }
}
