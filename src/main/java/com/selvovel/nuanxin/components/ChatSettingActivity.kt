package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.R

class ChatSettingActivity: BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, ChatSettingActivity::class.java))
        }
    }

    /**
     * The image background is drawn first. The base page then gets a transparent colour so the
     * image stays visible behind it.
     */
    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(Modifier.fillMaxSize().padding(16.dp))
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("聊天设置", Color.White)
    }

    /**
     * The white chevron matches the white title over the image background.
     */
    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }
}
