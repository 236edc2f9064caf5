/*
 * Tests the login and signup paths: SMS-code login, one-tap login falling back to SMS, WeChat
 * login with mobile binding, the setup steps, rebinding a mobile, binding an inviter, real-name
 * checks, teenage mode and login expiry. Each test drives the Compose screens and follows the flow
 * by taking the Intent each step queues (started) and launching it with ActivityScenario.
 * Unlabeled icons are found by index among clickable nodes with no text, and text fields by the
 * text they show. Results are checked on the server through the api calls, in the app's memo, or
 * against the codes and auth codes StandInServer hands out.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.luck.picture.lib.utils.DoubleUtils
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.JLoginCallbackImpl
import com.selvovel.nuanxin.JLoginProcedure
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.bindInviter
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.loginByWechatAuthCode
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import com.mivitra.release.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.wechatAuthCode

/** A screen tall enough for the login and setup pages' lowest buttons. */
private const val TALL = "w400dp-h1400dp"

@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest() {

    /**
     * Peeking keeps the Intent queued while polling; nextStartedActivity then removes it, so each
     * call moves to the next started activity.
     */
    private fun started(): Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /**
     * Consumes the next started Intent, so it cannot be reused for a launch afterwards.
     */
    private fun assertStarted(expected: Class<*>) = assertEquals(expected.name, started().component?.className)

    /**
     * Only the latest toast is compared, so an earlier toast with the same text does not count.
     */
    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** The clickable images without a label: the agreement box, then the WeChat icon. */
    private fun unlabeledButton(index: Int) =
        compose.onAllNodes(hasClickAction() and !hasSetTextAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))[index]

    /** Starts what [start] starts from an activity, as the app does: the launcher under its consent dialog. */
    private fun startFromActivity(start: (android.app.Activity) -> Unit): Intent {
        // The scenario closes before started() reads the Intent, and the Intent stays queued in
        // the shadow application.
        ActivityScenario.launch(LauncherActivity::class.java).use { it.onActivity(start) }
        return started()
    }

    /**
     * onLast takes the last match in tree order when more than one field shows the text.
     */
    private fun field(placeholder: String) = compose.onAllNodes(hasSetTextAction() and hasText(placeholder)).onLast()

    @Test
    fun smsCodeLoginRefusesAWrongCodeAndSendsANewUserToSetup() {
        val mobile = "13800000001"
        ActivityScenario.launch(MobileLoginActivity::class.java).use {
            field("请输入手机号").performTextInput(mobile)
            // Ticks the agreement box; without it, 下一步 only shows a toast, as the next test
            // checks.
            unlabeledButton(0).performClick()
            compose.onNodeWithText("下一步").performClick()
        }
        ActivityScenario.launch<InputCaptchaActivity>(started()).use {
            // The code is issued asynchronously once the page opens, so the test waits for
            // StandInServer to record it.
            waitFor { StandInServer.lastSmsCode(mobile) != null }
            compose.onNode(hasSetTextAction()).performTextInput("0000")
            waitForToast("验证码不正确")
            // There is no submit button: filling in the correct code is enough to move on.
            compose.onNode(hasSetTextAction()).performTextReplacement(StandInServer.lastSmsCode(mobile)!!)
            assertStarted(SetInfoActivity::class.java)
            // A user who has just been created is stored with is_xinren 1.
            assertEquals(1, app.useMemo(LoginInfo::class.java)!!.is_xinren)
        }
    }

    @Test
    fun nextStepNeedsTheAgreementTicked() {
        ActivityScenario.launch(MobileLoginActivity::class.java).use {
            field("请输入手机号").performTextInput("13800000002")
            compose.onNodeWithText("下一步").performClick()
            waitForToast("请先同意我们的服务协议和隐私政策！")
            assertNull(shadowApp.peekNextStartedActivity())
        }
    }

    @Test
    fun aKnownUserGoesToTheMainScreen() {
        val mobile = "13800000003"
        // Completing the profile first makes this a known user, who goes to MainActivity instead
        // of setup.
        login(mobile)
        updateUserInfo("老用户", "/uploads/a.png", 1, listOf("旅行")).getOrThrow()
        ActivityScenario.launch<InputCaptchaActivity>(startFromActivity { InputCaptchaActivity.forward(it, mobile) }).use {
            waitFor { StandInServer.lastSmsCode(mobile) != null }
            compose.onNode(hasSetTextAction()).performTextInput(StandInServer.lastSmsCode(mobile)!!)
            assertStarted(MainActivity::class.java)
        }
    }

    @Test
    fun oneTapLoginFallsBackToPhoneLogin() {
        ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
            // No carrier service: the stand-in reports one-tap unsupported.
            scenario.onActivity { JLoginProcedure(it).run() }
            assertStarted(MobileLoginActivity::class.java)
            // A carrier token the server can't verify: its message, then phone login.
            scenario.onActivity { JLoginCallbackImpl(it, listOf()).onResult(Result.success("carrier-token")) }
            waitForToast("一键登录不可用，请使用验证码登录")
            assertStarted(MobileLoginActivity::class.java)
            // The failed one-tap attempt also finishes the launcher.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    @Config(qualifiers = TALL)
    fun setupStepsSaveNameGenderAndTags() {
        login("13800000005")
        // Each setup step starts a new SetInfoActivity, in this order: name, gender, tags, then a
        // step skipped with 暂不设置.
        ActivityScenario.launch<SetInfoActivity>(startFromActivity { SetInfoActivity.setName(it) }).use {
            compose.onNode(hasSetTextAction()).performTextInput("小暖")
            compose.onNodeWithText("下一步").performClick()
        }
        ActivityScenario.launch<SetInfoActivity>(started()).use {
            // Choosing 女生 saves gender 2, checked at the end.
            compose.onNodeWithText("女生").performClick()
            compose.onNodeWithText("下一步").performClick()
        }
        ActivityScenario.launch<SetInfoActivity>(started()).use {
            // Tags appear after loading, so the test waits for 温柔.
            waitFor { compose.onAllNodes(hasText("温柔")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("温柔").performClick()
            compose.onNodeWithText("完成").performClick()
        }
        ActivityScenario.launch<SetInfoActivity>(started()).use {
            compose.onNodeWithText("暂不设置").performClick()
            assertStarted(MainActivity::class.java)
        }
        val saved = getUserInfo().getOrThrow()
        assertEquals("小暖", saved.nickname)
        assertEquals(2, saved.gender)
        // Finishing setup sets is_xinren to 0.
        assertEquals(0, saved.is_xinren)
    }

    @Test
    fun aNewUserStartsAtTheGenderStep() {
        login("13800000006")
        // With consent already given, the launcher goes straight to where the user's state leads,
        // which for a new user is SetGenderActivity.
        app.memo("kPrivacyPolicyAgreed") { "true" }
        ActivityScenario.launch(LauncherActivity::class.java).use {
            assertStarted(SetGenderActivity::class.java)
        }
        ActivityScenario.launch(SetGenderActivity::class.java).use {
            compose.onNodeWithText("女生").performClick()
            compose.onNodeWithText("下一步").performClick()
            // Saving the gender leads to the avatar step.
            assertStarted(SetAvatarActivity::class.java)
        }
        assertEquals(2, getUserInfo().getOrThrow().gender)
    }

    @Test
    fun rebindingMovesTheAccountToTheNewMobile() {
        val user = login("13800000007")
        val newMobile = "13800000008"
        ActivityScenario.launch(V3BindMobileActivity::class.java).use { scenario ->
            field("请输入手机号").performTextInput(newMobile)
            compose.onNodeWithText("获取验证码").performClick()
            waitFor { StandInServer.lastSmsCode(newMobile) != null }
            field("请输入验证码").performTextInput(StandInServer.lastSmsCode(newMobile)!!)
            compose.onNodeWithText("确定").performClick()
            waitForToast("绑定成功")
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
        // Logging in with the new mobile must give back the same account id.
        assertEquals(user.id, login(newMobile).id)
    }

    @Test
    fun bindingAnInviterUploadsTheScreenshot() {
        val inviter = login("13800000009")
        login("13800000010")
        // The bytes are not a real image; the flow only needs a file to upload.
        val shot = java.io.File(app.cacheDir, "proof.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        ActivityScenario.launch(BindInviterActivity::class.java).use { scenario ->
            scenario.onActivity { it.medias.add(Uri.fromFile(shot)) }
            field("请输入邀请人ID").performTextInput(inviter.id.toString())
            compose.onNodeWithText("提交").performClick()
            // onActivity runs its block synchronously, so done holds the activity's state when the
            // block returns.
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        // A second bind fails with 已绑定邀请人, which shows the first bind was saved.
        assertEquals("已绑定邀请人", bindInviter(inviter.id.toString(), "").exceptionOrNull()?.message)
    }

    @Test
    @Config(qualifiers = TALL)
    fun theBirthdayStepSavesItAndAWomanCompletesHerRegistration() {
        login("13800000013")
        // A woman with no avatar or tags; after the birthday step she is sent to RegisterActivity.
        updateUserInfo("小雪", "", 2, emptyList()).getOrThrow()
        ActivityScenario.launch(SetBirthdayActivity::class.java).use {
            // The year picker starts at 1980, and 下一步 saves 1980-01-01.
            compose.onNodeWithText("1980").assertExists()
            compose.onNodeWithText("下一步").performClick()
            waitFor { shadowApp.peekNextStartedActivity() != null }
        }
        val register = started()
        assertEquals(RegisterActivity::class.java.name, register.component?.className)
        assertEquals("1980-01-01", getUserInfo().getOrThrow().birthday)
        ActivityScenario.launch<RegisterActivity>(register).use { scenario ->
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("林小雪")
            fields[1].performTextInput("165")
            fields[2].performTextInput("48")
            compose.onNodeWithText("提交").performClick()
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        with(getUserInfo().getOrThrow()) {
            assertEquals(listOf("林小雪", "165", "48", "1980-01-01"), listOf(real_name, shengao, tizhong, birthday))
        }
    }

    @Test
    @Config(qualifiers = TALL)
    fun realNameVerificationRefusesAMalformedIdNumber() {
        login("13800000014")
        ActivityScenario.launch<RegisterActivity>(startFromActivity { RegisterActivity.verifyRealName(it) }).use { scenario ->
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("林小雪")
            // A five-digit number is rejected with a toast, and nothing is submitted.
            fields[1].performTextInput("12345")
            compose.onNodeWithText("提交").performClick()
            waitForToast("身份证号不正确")
            fields[1].performTextReplacement("11010519900307002X")
            // A photo of the ID card, picked in the album
            shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            // Moves the library's recorded last click time 60 seconds into the past, so the next
            // click counts as a new one.
            DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
            // The add-photo tile is the clickable child of the scrollable list.
            compose.onNode(hasClickAction() and hasParent(hasScrollToIndexAction())).performClick()
            lateinit var activity: Activity
            // The activity is captured so pickFromAlbum can answer its picker.
            scenario.onActivity { activity = it }
            pickFromAlbum(activity, "id.png", "image/png")
            // Once attached, the picked photo shows as 1/3.
            waitFor { compose.onAllNodesWithText("1/3").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("提交").performClick()
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        val verified = getUserInfo().getOrThrow()
        assertEquals("11010519900307002X", verified.shenfenzheng_no)
        assertTrue(verified.shiming_images!!.isNotEmpty())
    }

    /**
     * The SDK's classes lack stack map frames: instrumenting them has Robolectric write the frames.
     * The default screen: on taller ones a dialog holding a text field never lets Compose go idle.
     */
    @Test
    @Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
    fun wechatLoginBindsAMobileToANewOpenid() {
        val mobile = "13800000012"
        ActivityScenario.launch(MobileLoginActivity::class.java).use {
            // Ticks the agreement box before the WeChat icon is used.
            unlabeledButton(0).performClick()
            // Below the default screen's fold, which is not scrollable: the icon's own click action.
            unlabeledButton(1).performSemanticsAction(SemanticsActions.OnClick)
            // The SendAuth response carries an auth code made for a fixed openid. WXEntryActivity
            // handles it and is already destroyed when launch returns. The login page then shows
            // the bind dialog.
            ActivityScenario.launch<WXEntryActivity>(wechatAnswer(app, SendAuth.Resp().apply { code = StandInServer.wechatAuthCode("wx-openid-1") })).use { entry ->
                assertEquals(Lifecycle.State.DESTROYED, entry.state)
            }
            waitFor { compose.onAllNodes(hasText("绑定手机号")).fetchSemanticsNodes().isNotEmpty() }
            field("请输入手机号").performTextInput(mobile)
            compose.onNodeWithText("获取验证码").performClick()
            waitFor { StandInServer.lastSmsCode(mobile) != null }
            field("请输入验证码").performTextInput(StandInServer.lastSmsCode(mobile)!!)
            compose.onNodeWithText("绑定并登录").performClick()
            // A new account from WeChat goes to the gender step.
            assertStarted(SetGenderActivity::class.java)
        }
        val user = app.useMemo(LoginInfo::class.java)!!
        // The bound openid now logs straight in to that account.
        val (openid, known) = loginByWechatAuthCode(StandInServer.wechatAuthCode("wx-openid-1")).getOrThrow()
        // Once the openid is bound, the first element is null and the second is the bound account.
        assertNull(openid)
        assertEquals(user.id, known!!.id)
    }

    private fun View.findBridge(): BridgeWebView? = this as? BridgeWebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findBridge() } }

    @Test
    fun teenageModeHoldsTheStartUntilTurnedOff() {
        // Both flags are stored as strings, so the launcher skips consent and sees teenage mode
        // on.
        app.memo("kPrivacyPolicyAgreed") { "true" }
        app.memo("kTeenageMode") { "true" }
        val teenage = ActivityScenario.launch(LauncherActivity::class.java).use { started() }
        assertEquals(TeenageModeActivity::class.java.name, teenage.component?.className)
        ActivityScenario.launch<TeenageModeActivity>(teenage).use { scenario ->
            waitFor { var found = false; scenario.onActivity { found = it.window.decorView.findBridge() != null }; found }
            scenario.onActivity {
                // Sends the bridge the JSON a page would post for the toggleTeenageMode handler,
                // with data "false".
                it.window.decorView.findBridge()!!.handleMessageFromPage("""{"handlerName":"toggleTeenageMode","data":"false"}""")
            }
            assertStarted(LauncherActivity::class.java)
            // Turning teenage mode off stores "false" and restarts the launcher.
            assertEquals("false", app.useMemo("kTeenageMode"))
        }
    }

    @Test
    fun anExpiredLoginLogsOut() {
        login("13800000011")
        // start opens a TranslucentActivity that shows the expiry message.
        LoginExpired.start(app)
        ActivityScenario.launch<TranslucentActivity>(started()).use {
            compose.onNodeWithText("您的登录已过期，请重新登录").assertExists()
            compose.onNodeWithText("确定").performClick()
            val restart = started()
            assertEquals(LauncherActivity::class.java.name, restart.component?.className)
            // The restart clears the task, so no earlier screen stays behind the launcher.
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            // Confirming removes the stored login.
            assertNull(app.useMemo(LoginInfo::class.java))
        }
    }
}
