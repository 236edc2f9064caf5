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

class TreeHoleSettingActivity : BaseActivity() {
    @Composable
    override fun Page(backgroundColor: Color) {
        // Drawn before the base page so the image is emitted first. The base page always gets
        // black, whatever backgroundColor is passed in.
        Background(R.drawable.main_bg2)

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
        // The white chevron matches the white title text.
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    companion object {
        fun forward(context: Context) {
            val intent = Intent(context, TreeHoleSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
