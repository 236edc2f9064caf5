/*
 * Renders a settings screen that loads the user's tree-hole settings, lets them edit them, and
 * saves the edits back. The activity draws a background and puts TreeHoleSettingBody inside the
 * base page. The body copies the fetched settings into three local states. The switch and the gift
 * options edit those states, and turning either on first checks the login's VIP level. When the
 * loaded settings are disposed, the current state is turned into a form and saved on an IO
 * coroutine.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TreeHoleGiftItem
import com.selvovel.nuanxin.api.TreeHoleSettingsData
import com.selvovel.nuanxin.api.fetchTreeHoleSettings
import com.selvovel.nuanxin.api.saveTreeHoleSettings
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.utils.showV2Dialog

class TreeHoleSettingActivity : BaseActivity() {
    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)

        // The incoming backgroundColor is not forwarded. Color.Black is passed every time, and the
        // background is drawn by the Background call above.
        super.Page(Color.Black)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        super.PageContent(paddingValues)

        TreeHoleSettingBody()
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("树洞设置", Color.White)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    companion object {
        fun forward(context: Context) {
            // The intent carries no extras because the screen fetches all its data itself.
            val intent = Intent(context, TreeHoleSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}

@Composable
internal fun TreeHoleSettingBody(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    // The result may be null, which requireVip treats as non-VIP.
    val loginInfo = useMemo(ctx, LoginInfo::class.java)
    val asyncSettings = useAsyncValue {
        fetchTreeHoleSettings()
    }
    // Null until the fetch completes, so the form shows its defaults first and fills in once a
    // result arrives.
    val settings = asyncSettings.data.value.result
    // These defaults are the switch off, no gift chosen and no gift options. They stay until
    // LaunchedEffect copies in the loaded values.
    val allowViewWithGift = remember { mutableStateOf(false) }
    val requiredGiftId = remember { mutableStateOf<Int?>(null) }
    val giftOptions = remember { mutableStateOf<List<TreeHoleGiftItem>>(emptyList()) }

    // Runs the action for VIP users, otherwise shows the VIP prompt dialog
    fun requireVip(loginInfo: LoginInfo?, ctx: Context, onPass: () -> Unit) {
        // A missing login or level counts as 0. For example, level 0 opens the VIP dialog and
        // never runs onPass, while level 2 runs onPass at once.
        val vipLevel = loginInfo?.level ?: 0
        if (vipLevel > 0) {
            onPass()
        } else {
            showV2Dialog(ctx, V2Dialog {
                NonVip(message = "此功能需要开通VIP会员") {
                    VipCenterActivity.forward(ctx)
                }
            })
        }
    }

    fun persist(
        settings: TreeHoleSettingsData?,
        allowViewWithGift: MutableState<Boolean>,
        requiredGiftId: MutableState<Int?>
    ) {
        // Nothing is saved when no settings were loaded. A null gift id is written as "0". For
        // example, switch on with gift 7 gives is_yunxu "1" and required_gift_id "7", and switch
        // off gives "0" and "0". The save is started without waiting for or checking its result.
        if (settings != null) {
            val form = buildMap {
                put("is_yunxu", if (allowViewWithGift.value) "1" else "0")
                put("required_gift_id", (requiredGiftId.value ?: 0).toString())
            }
            Coroutines.io {
                saveTreeHoleSettings(form)
            }
        }
    }

    // Keyed on settings, so each new result object overwrites any local edits. A required_gift_id
    // of 0 or less becomes null, the reverse of persist writing 0 for null.
    LaunchedEffect(settings) {
        settings?.let {
            giftOptions.value = it.gift_list
            allowViewWithGift.value = it.is_yunxu == 1
            requiredGiftId.value = it.required_gift_id.takeIf { id -> id > 0 }
        }
    }

    Column(modifier = modifier
        .fillMaxSize()
        .padding(16.dp)) {
        Text("设置", color = Color(0xFFBABFCB))
        VSpacer()
        ChatSettingTile(title = "不允许别人查看我的个人主页", trailing = "默认")
        VSpacer()
        ChatSettingTile(
            label = {
                Column {
                    Text("允许查看过期或者不显示ID", color = Color.White.copy(alpha = 0.8f))
                    Text("设置浏览门槛，潜在用户不会为了看你返回而吐槽“订阅你的账号，才能浏览主页”", color = Color(0xFFBABFCB), fontSize = 12.sp,
                        modifier = Modifier.padding(top = 8.dp))
                }
            },
            trailing = {
                CustomGradientSwitch(allowViewWithGift.value, { newState ->
                    if (newState) {
                        // Enabling is VIP-gated and preselects the first gift, or null when the
                        // list is empty.
                        requireVip(loginInfo, ctx) {
                            allowViewWithGift.value = true
                            requiredGiftId.value = giftOptions.value.firstOrNull()?.id
                        }
                    } else {
                        // Turning the switch off needs no VIP check and also clears the chosen
                        // gift.
                        allowViewWithGift.value = false
                        requiredGiftId.value = null
                    }
                })
            },
            bottomExpanded = (allowViewWithGift.value),
            bottom = {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text("设置礼物", color = Color(0xFFBABFCB), fontSize = 12.sp)
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        // The score string is parsed for the price and shows 0 when it is not an
                        // integer.
                        giftOptions.value.forEach { item ->
                            RenderGiftOption(
                                icon = item.icon_image,
                                price = item.score.toIntOrNull() ?: 0,
                                checked = requiredGiftId.value == item.id
                            ) {
                                // Choosing a gift also turns the switch on, so a chosen gift is
                                // never saved with is_yunxu "0".
                                requireVip(loginInfo, ctx) {
                                    requiredGiftId.value = item.id
                                    allowViewWithGift.value = true
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    // The save is registered only after settings load, so leaving before the fetch finishes saves
    // nothing.
    if (settings != null) {
        // Save the settings when the screen leaves composition
        DisposableEffect(settings) {
            // onDispose also runs when the settings key changes. It then saves with the old
            // settings object but the current state values.
            onDispose {
                persist(settings, allowViewWithGift, requiredGiftId)
            }
        }
    }
}

@Preview
@Composable
private fun PreviewBody() {
    Background(R.drawable.main_bg2)
    TreeHoleSettingBody()
}
