package com.selvovel.nuanxin.components

import android.graphics.Color as AndroidColor
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.MyTheme
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.http.Http
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of every screen: a Compose page in the app theme (Page = TopBar + PageContent), with a
 * loading HUD and a dialog stack on top of it.
 *
 * @param translucent the page draws behind the status and navigation bars (pages keep clear of
 * them with StatusBarHolder / NavigationBarHolder; the default TopBar pads itself).
 * @param lightStatusBar dark status bar icons, for light pages.
 *
 * An activity with @Subscribe methods is registered on the default EventBus from onCreate to
 * onDestroy.
 */
abstract class BaseActivity(
    private val translucent: Boolean = true,
    private val lightStatusBar: Boolean = true,
) : ComponentActivity() {

    private val hud = HudProvider()
    private val dialogs = DialogStack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Http.init(applicationContext)
        WindowCompat.setDecorFitsSystemWindows(window, !translucent)
        if (translucent) {
            window.statusBarColor = AndroidColor.TRANSPARENT
            window.navigationBarColor = AndroidColor.TRANSPARENT
        }
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
        setContent {
            MyTheme {
                CompositionLocalProvider(LocalHud provides hud, LocalDialog provides dialogs) {
                    Box(Modifier.fillMaxSize()) {
                        Page(MaterialTheme.colors.background)
                        hud.Render()
                    }
                    dialogs.Render()
                }
            }
        }
        if (hasSubscribers()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /** EventBus throws on register for a class without @Subscribe methods. */
    private fun hasSubscribers(): Boolean =
        generateSequence<Class<*>>(javaClass) { it.superclass }
            .takeWhile { it != BaseActivity::class.java }
            .any { clazz -> clazz.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    @Composable
    open fun Page(backgroundColor: Color) {
        Scaffold(
            topBar = { TopBar() },
            backgroundColor = backgroundColor,
        ) {
            PageContent(it)
        }
    }

    @Composable
    open fun TopBar() {
        TopAppBar(
            modifier = if (translucent) Modifier.statusBarsPadding() else Modifier,
            title = { TopBarTitle() },
            navigationIcon = { BackButton() },
            actions = { TopBarActions() },
            backgroundColor = Color.Transparent,
            elevation = 0.dp,
        )
    }

    @Composable
    open fun TopBarTitle() {
    }

    @Composable
    open fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left)
    }

    @Composable
    open fun TopBarActions() {
    }

    @Composable
    open fun PageContent(paddingValues: PaddingValues) {
    }

    fun showHud() = hud.show()

    fun hideHud() = hud.hide()

    /** Shows [dialog] on this page and returns the id that [hideDialog] takes. */
    fun showDialog(dialog: V2Dialog): Int = dialogs.push(dialog)

    fun showDialog(content: @Composable (id: Int) -> Unit): Int = dialogs.push(content)

    fun hideDialog(id: Int) = dialogs.pop(id)
}
