/*
 * Tests the launcher's consent dialog. 同意 must lead to the phone-number login page. 不同意 must
 * finish the launcher without starting anything.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LauncherActivityTest : AppTest() {
    @Test
    fun agreeingLoadsTheConfigAndLandsOnPhoneLogin() {
        ActivityScenario.launch(LauncherActivity::class.java).use {
            compose.onNodeWithText("同意").performClick()
            // Agreeing first loads the config, so the next activity starts asynchronously; the
            // wait polls the queue.
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val next = shadowApp.nextStartedActivity
            assertEquals(MobileLoginActivity::class.java.name, next.component?.className)
            ActivityScenario.launch<MobileLoginActivity>(next).use {
                compose.onNodeWithText("请输入手机号").assertExists()
                compose.onNodeWithText("下一步").assertExists()
            }
        }
    }

    @Test
    fun decliningFinishes() {
        ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
            compose.onNodeWithText("不同意").performClick()
            // Lets the click's work settle before the checks.
            compose.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
            // Declining must queue no activity at all.
            assertNull(shadowApp.peekNextStartedActivity())
        }
    }
}
