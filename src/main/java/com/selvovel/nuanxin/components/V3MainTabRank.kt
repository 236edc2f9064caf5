/*
 * Shows a screen where a header image from the app's mipmap resources sits behind a column holding
 * a status-bar spacer and a full-size web view. The web view loads the ranking page with the login
 * token and the package name added as query parameters by fullUrl. A page-side "toUserHome" call
 * opens a user's main page with the id it sends.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.web.TheWebView

@Composable
fun V3MainTabRank(modifier: Modifier, loginInfo: LoginInfo) {
    val context = LocalContext.current
    // Box children are drawn in order, so the column and its web view paint over the header image.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = "android.resource://${context.packageName}/mipmap/v2_bg_list_header1",
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(BuildConfig.BG_LIST_HEADER_1_ASPECT_RATIO),
            contentScale = ContentScale.FillWidth,

            )
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 占满状态栏的高度
            StatusBarHolder()

            // The factory runs only when the view is first created, so the URL uses the token held
            // at that moment.
            AndroidView(
                factory = { viewContext ->
                    TheWebView(viewContext).apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
                        // The page passes the user id as text, and it is parsed to an Int before
                        // navigating.
                        registerHandler("toUserHome") { data, function ->
                            UserMainPageActivity.forward(context, data!!.toInt())
                        }
                        loadUrl(fullUrl("https://h5.app.example/h5/#/pages/bang/bang", loginInfo.token, context.packageName))
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

private fun fullUrl(url: String, token: String, pkgName: String): String {
    val builder = StringBuilder(url)
    if (url.startsWith("https://h5.app.example")) {
        builder.append("?token=$token")
        builder.append("&baoming=${Uri.encode(pkgName)}")
    }
    return builder.toString()
        .also {
            // Logs the url argument, not the string with the parameters added.
            Log.i("WebView", "Load: $url")
        }
}
