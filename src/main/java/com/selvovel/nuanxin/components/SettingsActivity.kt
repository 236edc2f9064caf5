/*
 * Builds the settings screen: an activity that draws a background, a list of tappable rows that
 * open other screens, and two dialogs whose visibility is driven by Compose state held in the
 * activity. The stateless SettingsActivityBody reports update checks and logout taps through
 * callbacks, and SettingsActivity wires those to an async update request and a logout
 * confirmation. Setting newVersion to a non-null value shows the update dialog. Setting
 * showLogoutDialog to true shows the logout prompt. Clearing either value hides its dialog on the
 * next recomposition.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.web.V3FuckOffActivity
import com.selvovel.nuanxin.web.WebActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsActivity(): BaseActivity() {
    /**
     * Non-null only while a fetched version is newer than the installed one; any non-null value
     * makes PageContent show the update dialog.
     */
    private val newVersion = mutableStateOf<NewVersion?>(null)
    private val showLogoutDialog = mutableStateOf(false)

    /**
     * On success the fetched neibu_banbenhao is compared with the installed versionCode, e.g. 31
     * against 30 stores v and opens the dialog, while 30 against 30 (or lower) only shows a toast,
     * so equal numbers never prompt.
     */
    private val opCheckUpdate = AsyncOperation(this,
        request = fetchUpdateBlock(),
        onSuccess = { v, _ ->
            if(v.neibu_banbenhao > versionCode(this)) {
                newVersion.value = v
            } else {
                Toaster.show("当前已经是最新版本了")
            }
        }
    )

    @Composable
    override fun BackButton(){
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /**
     * The backgroundColor argument is not used; the image background is drawn first and the base
     * page is given Transparent instead.
     */
    @Composable
    override fun Page(backgroundColor: Color){
        Background(id = R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The body only raises events; the activity owns the request and the dialog flags.
        SettingsActivityBody(
            modifier = Modifier.fillMaxSize(),
            onCheckUpdates = { opCheckUpdate.call(null) },
            onLogoutClick = { showLogoutDialog.value = true }
        )


        // The null check and the !! below read the same state in one composition, so the value
        // cannot be null there.
        if(newVersion.value != null) {
            Dialog(
                onDismissRequest = { newVersion.value = null },
                properties = DialogProperties(false, false)
            ) {
                NewVersionDialog(
                    modifier = Modifier.heightIn(min=327.dp).aspectRatio(0.7759104f),
                    newVersion = newVersion.value!!,
                    onDismiss = { newVersion.value = null }
                )
            }
        }

        if(showLogoutDialog.value){
            // The flag is cleared before logging out so the prompt is gone if the activity stays
            // on screen.
            LogoutConfirmDialog(onConfirm = {
                showLogoutDialog.value = false
                LauncherActivity.logout(this)
            }, onDismiss = {
                showLogoutDialog.value = false
            })
        }
    }

    companion object {
        /**
         * Starts the screen with an explicit intent and no extras; the caller's context supplies
         * the task.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}

/**
 * Confirmation prompt with a title and two equal-width buttons; it keeps no state and leaves every
 * outcome to its callbacks.
 */
@Composable
private fun LogoutConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val shape = RoundedCornerShape(16.dp)
    val container = Color(0xff1e1e1e)
    val modifier = Modifier.fillMaxWidth().background(container,shape).padding(24.dp)
    val alignment = Arrangement.Top
    // Default dialog properties apply here, so back press or a tap outside also calls onDismiss,
    // the same as Cancel.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = modifier,
            verticalArrangement = alignment,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            Text(
                text = "确定退出登录？",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(32.dp))

            // 按钮区域
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each button gets weight 1f plus 8dp of padding on its inner side before the
                // background, which leaves a 16dp gap between the two pills.
                Text(
                    text = "取消",
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp)
                        .background(Color(0xFF333333), RoundedCornerShape(24.dp))
                        .padding(vertical = 14.dp)
                        .clickable(onClick = onDismiss),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )

                Text(
                    text = "确定",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                        .background(Color(0xffff6b00), RoundedCornerShape(24.dp))
                        .padding(vertical = 14.dp)
                        .clickable(onClick = onConfirm),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Defaults for every parameter let it render with no-op callbacks, as the preview does; navigation
 * rows start their screens from the composition's context.
 */
@Composable
fun SettingsActivityBody(
    modifier: Modifier = Modifier,
    onCheckUpdates: () -> Unit = {},
    onLogoutClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Launched jobs are tied to this composition and are cancelled if the body leaves the screen
    // before the delay ends.
    val coroutineScope = rememberCoroutineScope()

    // 检查更新状态
    val isCheckingUpdate = remember { mutableStateOf(false) }

    // 主容器
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部标题
        Text(
            text = "设置",
            modifier = Modifier.padding(24.dp),
            color = Color.White,
            fontSize = 28.sp
        )

        // 第一组设置项
        SettingsSection(
            title = null
        ) {
            SettingsItem(
                title = "青少年模式",
                onClick = { TeenageModeActivity.start(context) }
            )

            SettingsItem(
                title = "黑名单",
                onClick = { BlackListActivity.forward(context) }
            )

            SettingsItem(
                title = "常用语设置",
                onClick = { CommonWordsActivity.forward(context) }
            )

            // Opens the page in WebActivity with the row title passed as the page title.
            SettingsItem(
                title = "收费设置",
                onClick = {
                    val url = "https://web.example/h5/#/pages/priceset/priceset"
                    WebActivity.start(context,url,"收费设置")
                }
            )

            SettingsItem(
                title = "交友隐私设置",
                onClick = { PrivacySettingsActivity.forward(context) }
            )

            SettingsItem(
                title = "绑定邀请人",
                onClick = { BindInviterActivity.forward(context) }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // 第二组设置项
        SettingsSection(
            title = "其他设置"
        ) {
            SettingsItem(
                title = "检查更新",
                subtitle = "V3.0.7",
                onClick = {
                    if (!isCheckingUpdate.value) {
                        // Taps while the flag is set are ignored, so a burst of taps sends only
                        // one onCheckUpdates call.
                        isCheckingUpdate.value = true
                        onCheckUpdates()

                        // 模拟检查更新完成
                        coroutineScope.launch {
                            // The flag resets after a fixed 2000 ms whatever the request returns,
                            // so the next tap after that sends a new check.
                            delay(2000)
                            isCheckingUpdate.value = false
                        }
                    }
                }
            )

            SettingsItem(
                title = "注销账号",
                onClick = { V3FuckOffActivity.forward(context) }
            )

            SettingsItem(
                title = "关于我们",
                onClick = { AboutUsActivity.forward(context) }
            )
        }

        // With a height-filling modifier this weighted spacer takes the leftover height and pushes
        // the logout button to the bottom; without bounded height it has nothing to fill.
        Spacer(modifier = Modifier.weight(1f))

        // 底部按钮区域
        Spacer(modifier = Modifier.height(24.dp))

        // 退出登录按钮
        Text(
            text = "退出登录",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .background(Color(0xffff6b00), RoundedCornerShape(24.dp))
                .clickable(onClick = onLogoutClick)
                .padding(vertical = 14.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // The logout button above has clickable before its vertical padding, so the whole
        // 14dp-padded pill responds to taps.
        Spacer(modifier = Modifier.height(32.dp))

        // 包含NavigationBarHolder组件的占位
        NavigationBarHolder()
    }
}

/**
 * Groups rows under an optional grey header on one full-width dark background.
 */
@Composable
private fun SettingsSection(
    title: String?,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 分组标题
        if (title != null) {
            // A null title skips the header entirely rather than leaving an empty gap.
            Text(
                text = title,
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = Color(0xff999999),
                fontSize = 13.sp
            )
        }

        // 分组内容
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xff1e1e1e), RoundedCornerShape(0.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are stacked with no dividers between them.
            content()
        }
    }
}

/**
 * One full-width tappable row; the click area covers the padding because clickable comes before
 * padding.
 */
@Composable
private fun SettingsItem(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f makes the title take the free width, pushing the subtitle and arrow to the
        // end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 16.sp
        )

        // 显示版本号等额外信息
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = Color(0xff999999),
                fontSize = 14.sp
            )
            // The 8dp spacer is added only with a subtitle, so rows without one put the arrow
            // right after the title's space.
            Spacer(modifier = Modifier.width(8.dp))
        }

        MipmapImage(R.mipmap.ic_arrow_right_white_16, Modifier.size(20.dp))
    }
}

// 通用导航行组件
@Composable
fun RenderNav(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null
) {
    // Padding is added after the caller's modifier, so it is applied inside whatever size or click
    // handling the caller sets.
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Color(0xff1d2129),
            fontSize = 14.sp
        )

        // The weighted spacer pushes the subtitle and arrow to the trailing edge whatever the
        // title length.
        Spacer(modifier = Modifier.weight(1f))

        if (subtitle != null) {
            Text(
                text = subtitle,
                color = Color(0x881d2129),
                fontSize = 12.sp
            )
        }

        MipmapImage(R.mipmap.ic_arrow_right2, Modifier.size(24.dp))
    }
}

/**
 * Draws the same background as the activity under the body with its default no-op callbacks.
 */
@Composable
@Preview
private fun PreviewSettingsActivityBody() {
    Background(R.drawable.main_bg2)
    SettingsActivityBody()
}
