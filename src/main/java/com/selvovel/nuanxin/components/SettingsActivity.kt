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
import com.selvovel.nuanxin.api.checkNewVersion
import com.selvovel.nuanxin.utils.versionCode

class SettingsActivity(): BaseActivity() {
    private val newVersion = mutableStateOf<NewVersion?>(null)
    private val showLogoutDialog = mutableStateOf(false)

    private val opCheckUpdate = AsyncOperation(this,
        request = { checkNewVersion() },
        handleResult = { v, _ ->
            if(v.neibu_banbenhao > versionCode(this)) {
                // Only a strictly higher server build number counts as an update; an equal or
                // lower one just shows the up-to-date toast.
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

    @Composable
    override fun Page(backgroundColor: Color){
        // Drawn before the page, which uses a transparent color, so this image shows behind it.
        Background(id = R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        SettingsActivityBody(
            modifier = Modifier.fillMaxSize(),
            checkUpdate = { opCheckUpdate.call(null) },
            logout = { showLogoutDialog.value = true }
        )


        // The update dialog is shown only while a newer version is held; clearing it on dismiss is
        // the only way to hide it, since back presses and outside taps are both disabled below.
        if(newVersion.value != null) {
            Dialog(
                onDismissRequest = { newVersion.value = null },
                properties = DialogProperties(false, false)
            ) {
                // Width is 0.776 of height, so at the 327dp minimum height the dialog is about
                // 254dp wide.
                NewVersionDialog(
                    modifier = Modifier.heightIn(min=327.dp).aspectRatio(0.7759104f),
                    newVersion = newVersion.value!!
                )
            }
        }

        if(showLogoutDialog.value){
            // The confirm dialog is hidden before logging out.
            LogoutConfirmDialog(confirm = {
                showLogoutDialog.value = false
                LauncherActivity.logout(this)
            }, dismiss = {
                showLogoutDialog.value = false
            })
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
