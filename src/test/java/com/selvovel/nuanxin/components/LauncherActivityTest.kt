package com.selvovel.nuanxin.components

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class LauncherActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start()
            System.setProperty("nuanxin.api.base", StandInServer.apiBase)
            System.setProperty("nuanxin.im.address", StandInServer.imAddress)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    /** Runs the main looper until [done], while the app's requests run on their own threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun agreeingLoadsTheConfigAndLandsOnPhoneLogin() {
        ActivityScenario.launch(LauncherActivity::class.java).use {
            compose.onNodeWithText("同意").performClick()
            waitFor { app.peekNextStartedActivity() != null }
            val next = app.nextStartedActivity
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
            compose.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
            assertNull(app.peekNextStartedActivity())
        }
    }
}
