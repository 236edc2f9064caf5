/*
 * Shows the cancellation notice page with a 申请注销 button under it. The button raises a confirm
 * dialog, and confirming runs fuckOff on the server; only on success does LauncherActivity.logout
 * follow. forward opens this page with its address and title as intent extras.
 */
package com.selvovel.nuanxin.web

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.api.fuckOff
import com.selvovel.nuanxin.components.LauncherActivity
import com.selvovel.nuanxin.components.TheAlertDialog

/**
 * 注销账号 (from Settings): the account-cancellation notice (an H5 page) with a button below it.
 * After a confirmation the account is cancelled on the server and the app logs out.
 */
class V3FuckOffActivity : WebActivity() {

    /**
     * This is Compose state, so setting it from the button recomposes PageBottom and brings up the
     * dialog. Both dialog callbacks set it back to false.
     */
    private val confirming = mutableStateOf(false)

    /**
     * Because it is lazy, the operation is only created when the first confirmation calls it. Its
     * success callback ignores both results.
     */
    private val opFuckOff by lazy {
        AsyncOperation<Unit, String>(this, request = { fuckOff() }, onSuccess = { _, _ ->
            LauncherActivity.logout(this)
        })
    }

    @Composable
    override fun PageBottom() {
        ThePrimaryTextButton(
            Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
            text = "申请注销",
            onClick = { confirming.value = true }
        )
        // onDismiss closes the dialog and sends the request only when its flag is true. onCancel
        // only closes it, so a cancel never reaches the server.
        if (confirming.value) {
            TheAlertDialog(
                title = "注销账号",
                text = "注销后账号的资料和记录将无法找回，确定要注销吗？",
                onDismiss = {
                    confirming.value = false
                    if (it) opFuckOff.call(Unit)
                },
                onCancel = { confirming.value = false },
            )
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(
                Intent(context, V3FuckOffActivity::class.java)
                    .putExtra("url", "https://web.example/h5/#/pages/zhuxiao/zhuxiao")
                    .putExtra("title", "注销账号")
            )
        }
    }
}
