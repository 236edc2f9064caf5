package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton

class V2AdventureIndexActivity : BaseActivity() {
    /**
     * Lazy so intent is read only after the activity is running. A missing extra yields 0.
     */
    private val toUserId by lazy { intent!!.getIntExtra("to_user_id", 0) }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(id = R.drawable.main_bg2)
        // Transparent so the drawable drawn above shows through the base page.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(toUserId = toUserId)
    }

    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(activity = this@V2AdventureIndexActivity, icon = R.mipmap.chevron_left_white)
    }

    companion object {
        fun forward(
            context: Context,
            toUserId: Int,
        ) {
            val intent = Intent(context, V2AdventureIndexActivity::class.java).apply {
                // This key must match the one read into toUserId.
                putExtra("to_user_id", toUserId)
            }
            context.startActivity(intent)
        }
    }
}
