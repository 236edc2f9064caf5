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

class AboutUsActivity:BaseActivity() {

    /**
     * Non-null means a newer build was found and its dialog is shown; setting it back to null
     * removes the dialog.
     */
    private var newVersion by mutableStateOf<NewVersion?>(null)

    private val checkUpdates = AsyncOperation(
        this,
        request = fetchUpdateBlock(),
        onSuccess = { v, _ ->
            // Only offer the update dialog when the server build is newer than the installed one
            if (v.neibu_banbenhao > versionCode(this@AboutUsActivity)) {
                newVersion = v
            } else {
                // Reached when the server build number equals or is below the installed one.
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
        Background(R.drawable.main_bg2)
        // Transparent so the background drawn just before stays visible behind the page.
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
        if (newVersion != null) {
            val properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
            // Back press and outside taps cannot dismiss it; clearing newVersion is what closes
            // the dialog.
            Dialog({ newVersion = null }, properties) {
                // Height is at least 327dp and width is 0.7759104 of height, so at least about
                // 253.7dp wide.
                NewVersionDialog(
                    Modifier
                        .heightIn(min = 327.dp)
                        .aspectRatio(0.7759104f), newVersion!!
                ) { newVersion = null }
            }
        }
    }

    companion object {
        fun forward(context:Context) {
            context.startActivity(Intent(context,AboutUsActivity::class.java))
        }
    }
}
