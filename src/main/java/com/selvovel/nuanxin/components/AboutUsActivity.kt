/*
 * Renders an about screen with the app logo, name and version, a list of rows that open web pages
 * in WebActivity, and a row that checks for updates. The activity owns an AsyncOperation whose
 * success handler compares the server's neibu_banbenhao with the installed versionCode. A newer
 * build is stored in the newVersion Compose state, which makes PageContent show a
 * NewVersionDialog, and setting that state back to null closes it. AboutUsActivityBody holds no
 * state of its own: it gets the update callback from the activity and reads the package name from
 * LocalContext to decide which extra rows and which footer text to show. AboutUsSection and
 * AboutUsItem supply the shared dark block and the row layout.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.NewVersion
import com.selvovel.nuanxin.utils.versionCode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.web.WebActivity

class AboutUsActivity:BaseActivity() {

    /**
     * Compose observes this value: when it is non-null the dialog is composed, and assigning null
     * from the dialog's callback removes it on the next recomposition.
     */
    private var newVersion by mutableStateOf<NewVersion?>(null)

    /**
     * Built when the activity is constructed, with this activity passed in. Each tap on the
     * check-update row calls call(null), which runs fetchUpdateBlock's request. For example, a
     * server value of 306 against an installed 306 shows the toast, while 307 opens the dialog.
     */
    private val checkUpdates = AsyncOperation(
        this,
        request = fetchUpdateBlock(),
        onSuccess = { v, _ ->
            // Only offer the update dialog when the server build is newer than the installed one
            if (v.neibu_banbenhao > versionCode(this@AboutUsActivity)) {
                newVersion = v
            } else {
                Toaster.show("当前已经是最新版本了")
            }
        }
    )


    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Drawn before super.Page, and the base Page gets Color.Transparent instead of the colour
        // passed in here.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        AboutUsActivityBody(
            modifier = Modifier.fillMaxSize(),
            name = "初轨",
            logo = "android.resource://" + this.packageName.toString() + "/mipmap/mivitra_ic_launcher",
            onCheckUpdates = { checkUpdates.call(null) }
        )
        // Because newVersion is mutableStateOf, this check runs again whenever the update result
        // is stored or cleared.
        if (newVersion != null) {
            // Back presses and taps outside are both turned off. That leaves the NewVersionDialog
            // callback as the way to reset newVersion.
            val properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
            Dialog({ newVersion = null }, properties) {
                NewVersionDialog(
                    Modifier
                        .heightIn(min = 327.dp)
                        .aspectRatio(0.7759104f), newVersion!!
                ) { newVersion = null }
            }
        }
    }

    companion object {
        /**
         * Opens the screen from any Context. No extras are put on the Intent, so the screen needs
         * no input.
         */
        fun forward(context:Context) {
            context.startActivity(Intent(context,AboutUsActivity::class.java))
        }
    }
}

/**
 * With preview=true, a bundled mipmap is shown instead of loading logo through AsyncImage, so a
 * preview needs no resource URI. onCheckUpdates defaults to a no-op.
 */
@Composable
fun AboutUsActivityBody(
    modifier: Modifier = Modifier,
    name: String,
    logo: String,
    preview: Boolean = false,
    onCheckUpdates:() -> Unit = {}
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(48.dp))
        if (preview) {
            MipmapImage(
                modifier = Modifier.size(72.dp),
                id = R.mipmap.rchz_ic_launcher
            )
        } else {
            AsyncImage(
                modifier = Modifier.size(72.dp),
                model = logo,
                contentDescription = "",
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = name,
            fontSize = 18.sp,
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "V3.0.7",
            fontSize = 12.sp,
            color = Color(0xFF999999)
        )
        Spacer(modifier = Modifier.height(32.dp))
        AboutUsSection(title = null) {
            // Both data-list rows appear only under this package id. In every other package the
            // list starts with the service agreement row.
            if ("app.chat.v3" == context.packageName) {
                AboutUsItem(
                    title = "个人信息收集清单", onClick = {
                        WebActivity.start(
                            context,
                            "https://h5.example/h5/#/pages/personalSharing/personalSharing",
                            "个人信息收集清单"
                        )
                    }
                )
                AboutUsItem(
                    title = "第三方信息共享清单", onClick = {
                        WebActivity.start(
                            context,
                            "https://h5.example/h5/#/pages/thirdCollection/thirdCollection",
                            "第三方信息共享清单"
                        )
                    }
                )
            }
            // Each row opens WebActivity with a page address, and passes the row's own label as
            // the second argument.
            AboutUsItem(
                title = "服务协议", onClick = {
                    WebActivity.start(
                        context,
                        "https://h5.example/h5/#/pages/serviceAgreement/serviceAgreement",
                        "服务协议"
                    )
                }
            )
            AboutUsItem(
                title = "隐私政策", onClick = {
                    WebActivity.start(
                        context,
                        "https://h5.example/h5/#/pages/privacyPolicy/privacyPolicy",
                        "隐私政策"
                    )
                }
            )
            AboutUsItem(
                title = "防诈骗指南", onClick = {
                    WebActivity.start(
                        context,
                        "https://h5.example/h5/#/pages/helpcenter/detail?question_id=1",
                        "防诈骗指南"
                    )
                }
            )
            AboutUsItem(
                title = "App备案信息", onClick = {
                    WebActivity.start(
                        context,
                        "https://h5.example/h5/#/pages/helpcenter/detail?question_id=2",
                        "App备案信息"
                    )
                }
            )
            // A tap only invokes onCheckUpdates. In the activity that callback is
            // checkUpdates.call(null), so the result arrives later through the success handler.
            AboutUsItem(
                title = "检查更新",
                subtitle = "V3.0.7",
                onClick = { onCheckUpdates() }
            )
        }
        // Inside the Column, weight(1f) takes all the height left over, which pushes the footer
        // and what follows to the bottom. This needs a bounded height from the caller, such as the
        // fillMaxSize the activity and the preview pass.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 0.dp),
            text = when (context.packageName) {
                "com.selvovel.chat" -> "Copyright ©2024 Sample Messenger\n All Rights Reserved \n Example Software Co., Ltd."
                "com.selvovel.app326" -> "Copyright ©2024 Sample App A\n All Rights Reserved \n Example Network Co., Ltd."
                "com.mivitra.release" -> "Copyright ©2026 Sample App B\n All Rights Reserved \n Example Tech Co., Ltd."
                else -> ""
            },
            color = Color.White,
            textAlign = TextAlign.Center,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
        Spacer(modifier = Modifier.height(32.dp))
        NavigationBarHolder()
    }
}

/**
 * Lays out an optional grey caption above a full-width dark Column holding the rows. Here it is
 * called with title = null, so no caption is drawn.
 */
@Composable
private fun AboutUsSection(
    title: String?,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.padding(vertical = 0.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (title != null) {
            Text(
                modifier = Modifier.padding(top = 0.dp, start = 16.dp, bottom = 8.dp),
                text = title,
                color = Color(0xFF999999),
                fontSize = 13.sp,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF1E1E1E), RoundedCornerShape(0.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

/**
 * A full-width row whose title takes weight(1f), which keeps the optional subtitle and the arrow
 * at the right edge. clickable is applied before padding, so the whole padded area responds to a
 * tap.
 */
@Composable
private fun AboutUsItem(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 14.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = Color.White,
            fontSize = 16.sp
        )
        // Only a row with a subtitle gets the 8dp gap before the arrow, so the arrow stays aligned
        // at the right in both cases.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = Color(0xFF999999),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        MipmapImage(
            modifier = Modifier.size(20.dp),
            id = R.mipmap.ic_arrow_right_white_16
        )
    }
}

/**
 * Calls the body with preview = true on a black background, so the white text is visible.
 */
@Preview(showBackground = true)
@Composable
fun PreviewAboutUsActivityBody() {
    AboutUsActivityBody(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        name = "Sample Messenger",
        logo = "",
        preview = true
    )
}
