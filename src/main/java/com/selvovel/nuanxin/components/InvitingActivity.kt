package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton

class InvitingActivity : BaseActivity() {

    // Draws its own background image, so the base page is rendered transparent on top of it.
    @Composable
    override fun Page(backgroundColor: Color) {
        // Emitted before the page so the page content draws over this background image.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /**
     * Left empty so the top bar shows no title.
     */
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body()
    }

    companion object {
        /**
         * Opens this screen with a plain intent that carries no extras.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, InvitingActivity::class.java))
        }
    }
}
