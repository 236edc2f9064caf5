/*
 * Opens an adventure game screen for one recipient user, with a fixed top-bar title and a page
 * filled by Body, to which it passes the recipient id. forward stores that id in the Intent under
 * "to_user_id".
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.selvovel.nuanxin.TheTopBarTitle

class AdventureIndexActivity : BaseActivity() {
    companion object {
        fun forward(context: Context, toUserId: Int) {
            context.startActivity(Intent(context, AdventureIndexActivity::class.java).apply {
                putExtra("to_user_id", toUserId)
            })
        }
    }

    /**
     * The id is read lazily from the launching Intent on first use, and is 0 when the extra is
     * absent.
     */
    private val toUserId: Int by lazy {
        intent!!.getIntExtra("to_user_id", 0)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("冒险游戏")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            Modifier
                .fillMaxSize(),
            toUserId
        )
    }
}
