package com.selvovel.nuanxin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getLoginCaptcha
import com.selvovel.nuanxin.api.loginByCaptcha
import com.selvovel.nuanxin.http.Http
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * What the app's tests share: the stand-in server on loopback with the app's settings pointed at
 * it, a compose rule, a main-looper wait, and a login through the app's own api functions.
 */
abstract class AppTest {
    /** Runs before the compose rule, which waits for Compose to be idle as it sets up. */
    @get:Rule(order = 0)
    val composeUiDispatcher = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                rearmComposeUiDispatcher()
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    val shadowApp get() = shadowOf(app)

    @Before
    fun startServer() {
        StandInServer.start()
        System.setProperty("nuanxin.api.base", StandInServer.apiBase)
        System.setProperty("nuanxin.im.address", StandInServer.imAddress)
        Http.init(app)
    }

    /**
     * Robolectric empties the main looper between tests. When that drops the dispatch that Compose's
     * UI dispatcher had posted, its "scheduled" flags stay set and it never runs again in this JVM:
     * snapshot changes are no longer applied and Compose never goes idle. This clears the flags and
     * dispatches again, so the tasks it holds run.
     */
    private fun rearmComposeUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(dispatcher)) {
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** Runs the main looper until [done], while the app's requests run on their own threads. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Hands [activity] what the album (PictureSelector's own screen) gives back for one picked file. */
    fun pickFromAlbum(activity: Activity, name: String, mimeType: String) {
        val shadow = shadowOf(activity)
        waitFor { shadow.peekNextStartedActivityForResult() != null }
        val request = shadow.nextStartedActivityForResult.intent
        val file = File(app.cacheDir, name).apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)) }
        val picked = LocalMedia().apply { id = 1; path = file.absolutePath; realPath = file.absolutePath; this.mimeType = mimeType }
        shadow.receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
    }

    /** The next started activity of [clazz], skipping others the screens started meanwhile. */
    fun started(clazz: Class<*>): Intent {
        var found: Intent? = null
        waitFor {
            while (found == null && shadowApp.peekNextStartedActivity() != null) {
                found = shadowApp.nextStartedActivity.takeIf { it.component?.className == clazz.name }
            }
            found != null
        }
        return found!!
    }

    /** The signed-in user's app with its IM socket opened by the engine. */
    fun connectIm() {
        if (IMEngine.state.intValue != IMEngine.IDLE) {
            IMEngine.terminate()
            waitFor { IMEngine.state.intValue == IMEngine.IDLE }
        }
        IMEngine.v2Launch(app)
        waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
    }

    /** Closes what pops up over the main screen (daily signing, greetings) once its requests are back, as a person would. */
    fun closePopups() {
        val settle = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > settle }
        repeat(3) {
            if (compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty()) {
                compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performClick()
                val next = System.currentTimeMillis() + 1000
                waitFor { System.currentTimeMillis() > next }
            }
        }
    }

    /** Logs [mobile] in with the SMS code the server made, and stores the user as the app does. */
    fun login(mobile: String): LoginInfo {
        getLoginCaptcha(mobile).getOrThrow()
        val user = loginByCaptcha(mobile, StandInServer.lastSmsCode(mobile)).getOrThrow()
        app.memo(LoginInfo::class.java, user)
        return user
    }
}
