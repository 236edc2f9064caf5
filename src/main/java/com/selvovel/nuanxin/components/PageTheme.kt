/*
 * Draws the main page as a composable: an optional full-screen background image from the
 * activity's bg state, then a themed Scaffold. Its top bar, bottom bar, FAB click handler and
 * content come from other callable components. They share one pager state and coroutine scope, so
 * a page change made through any of them is reflected in the FAB icon.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MyTheme
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBottomNavigationItem
import kotlinx.coroutines.CoroutineScope

class PageTheme(
    private val activity: MainActivity,
    private val tabs: MutableState<List<TheBottomNavigationItem>>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val bg = activity.bg.value
        // A null bg skips the image; otherwise FillBounds stretches it to the full area, ignoring
        // its aspect ratio.
        if (bg != null){
            MipmapImage(
                id = bg,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        }
        MyTheme {
            Scaffold(
                topBar = PageTopBar(activity),
                bottomBar = PageBottomBar(tabs, pagerState, scope),
                floatingActionButton = {
                    FloatingActionButton(
                        onClick = PageFabClick(scope, pagerState),
                        modifier = Modifier.size(64.dp),
                        backgroundColor = Color.Yellow,
                    ) {
                        // The icon shows the cancel variant only while the pager is on page 2, the
                        // third page counting from zero, and it recomposes as the page changes.
                        MipmapImage(
                            id = if (pagerState.currentPage == 2) R.mipmap.ic_fb_publish_cancel else R.mipmap.ic_fb_publish,
                        )
                    }
                },
                floatingActionButtonPosition = FabPosition.Center,
                isFloatingActionButtonDocked = true,
                backgroundColor = Color.Transparent,
                content = { activity.PageContent(it, tabs.value, scope, pagerState) },
            )
        }
    }
}
