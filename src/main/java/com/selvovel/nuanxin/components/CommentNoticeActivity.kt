package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.commentNoticeList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader

class CommentNoticeActivity : BaseActivity() {
    @Composable
    override fun BackButton() {
        TheBackButton(
            activity = this,
            icon = R.mipmap.chevron_left_white
        )
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(
            text = "回复消息",
            color = Color.White,
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg1)
        // The backgroundColor argument is ignored: super.Page always gets Transparent, and the
        // drawable background is emitted just before it.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        CommentNoticeActivityContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            loader = v2UseAsyncListLoader(Unit, key = "CommentNotice.List") { payload ->
                // 15 items per page
                commentNoticeList(payload.page, 15)
            }
        )
    }

    companion object {
        /**
         * Opens the screen with no extras, since everything it shows comes from the paged request.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, CommentNoticeActivity::class.java))
        }
    }
}
