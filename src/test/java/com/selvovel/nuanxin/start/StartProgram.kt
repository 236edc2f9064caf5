package com.selvovel.nuanxin.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.components.LauncherActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The README's start command (mvn test -Pstart): the stand-in server on loopback, then
 * LauncherActivity as the launcher starts it; the consent is given, the start runs to the screen it
 * routes to, and that screen is written to target/start/screen.png and screen.txt.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : AppTest() {
    @Test
    fun start() {
        ActivityScenario.launch(LauncherActivity::class.java).use {
            compose.onNodeWithText("同意").performClick()
            waitFor(15_000) { shadowApp.peekNextStartedActivity() != null }
            var screen: ActivityScenario<Activity> = ActivityScenario.launch(shadowApp.nextStartedActivity)
            // Follows the hand-offs of the start until a screen stays.
            while (true) {
                pause(2_000)
                val next = shadowApp.nextStartedActivity ?: break
                screen.close()
                screen = ActivityScenario.launch(next)
            }
            screen.onActivity { write(it) }
            screen.close()
        }
        StandInServer.stop()
    }

    /** Runs the main looper for [millis], while requests run on their own threads. */
    private fun pause(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun write(activity: Activity) {
        val dir = File("target/start").apply { mkdirs() }
        val view: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { collect(it, texts) }
        File(dir, "screen.txt").writeText("${activity.javaClass.name}\n" + texts.joinToString("\n") + "\n")
        println("start: ${activity.javaClass.simpleName} -> target/start/screen.png, target/start/screen.txt")
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts.add(it.text) }
        node.children.forEach { collect(it, texts) }
    }
}
