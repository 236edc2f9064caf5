/*
 * Shows five privacy switches that take their state from a PrivacySettings value, which is built
 * once from the stored login. Every toggle copies the current settings, changes one field and
 * hands the full set to modifyPrivacySettingsCoroutine on the IO coroutine, together with this
 * activity and both states. A switch draws only what privacySettings holds, so it does not move
 * until that state is written. A value of 1 means on, and every other value means off.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PrivacySettings
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.useMemo

/**
 * 交友隐私设置 (from Settings): my privacy switches, read from the stored login. Each change is sent
 * to the server at once; the switch moves, and the stored login follows, only when it succeeds.
 */
class PrivacySettingsActivity : BaseActivity() {

    /**
     * Read from the stored login on first use; a default LoginInfo stands in when nothing is
     * stored.
     */
    private val loginInfo: MutableState<LoginInfo> by lazy {
        mutableStateOf(useMemo(LoginInfo::class.java) ?: LoginInfo())
    }

    /**
     * Built from loginInfo on first access by copying its five switch fields; later writes to
     * loginInfo do not rebuild this value.
     */
    private val privacySettings: MutableState<PrivacySettings> by lazy {
        mutableStateOf(
            with(loginInfo.value) {
                PrivacySettings(
                    newmsg_switch = newmsg_switch,
                    yincang_weizhi_switch = yincang_weizhi_switch,
                    yincang_sendgift_switch = yincang_sendgift_switch,
                    yinshen_moshi = yinshen_moshi,
                    is_open_msg_tuisong_voice = is_open_msg_tuisong_voice,
                )
            }
        )
    }

    /** Runs on the UI thread once a change was saved. */
    fun PrivacySettingsUiBlock() {
        Toaster.show("设置成功")
    }

    private fun modify(settings: PrivacySettings) {
        // The settings passed in are the complete set with a single field changed, so every
        // request carries all five values.
        Coroutines.io {
            modifyPrivacySettingsCoroutine(settings, this@PrivacySettingsActivity, privacySettings, loginInfo)
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("交友隐私设置", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each toggle below copies this snapshot. For example, turning 隐身模式 on sends the other
        // four values unchanged with yinshen_moshi = 1.
        val settings = privacySettings.value
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The switches sit together on one dark band, while the rest of the page shows the
            // background image.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xff1e1e1e))
            ) {
                PrivacySwitch("新消息通知", settings.newmsg_switch == 1) {
                    modify(settings.copy(newmsg_switch = if (it) 1 else 0))
                }
                PrivacySwitch("消息提示音", settings.is_open_msg_tuisong_voice == 1) {
                    modify(settings.copy(is_open_msg_tuisong_voice = if (it) 1 else 0))
                }
                PrivacySwitch("隐藏我的位置", settings.yincang_weizhi_switch == 1) {
                    modify(settings.copy(yincang_weizhi_switch = if (it) 1 else 0))
                }
                PrivacySwitch("隐藏送礼记录", settings.yincang_sendgift_switch == 1) {
                    modify(settings.copy(yincang_sendgift_switch = if (it) 1 else 0))
                }
                PrivacySwitch("隐身模式", settings.yinshen_moshi == 1) {
                    modify(settings.copy(yinshen_moshi = if (it) 1 else 0))
                }
            }
            // Leaves room for the system navigation bar below the switches.
            NavigationBarHolder()
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, PrivacySettingsActivity::class.java))
        }
    }
}

@Composable
private fun PrivacySwitch(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The title takes all the width that the switch leaves free, which keeps every switch aligned
    // at the end edge.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, Modifier.weight(1f), color = Color.White, fontSize = 16.sp)
        CustomGradientSwitch(checked, onCheckedChange)
    }
}
