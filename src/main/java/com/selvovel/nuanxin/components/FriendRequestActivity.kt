package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle

class FriendRequestActivity : BaseActivity() {
    /**
     * Bumped after every agree or refuse; PageContent reads it, so each change hands Body a new
     * key and the requests are loaded again.
     */
    val refreshKey = mutableIntStateOf(0)
    /**
     * Created on first use, when the activity already exists to be passed as the context.
     */
    private val opAgree by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            action = { id -> agreeFriendRequest(id) },
            doAfter = { _, _ -> refreshKey.value++ }
        )
    }
    private val opRefuse by lazy {
        AsyncOperation<Int, Boolean>(
            this,
            action = { id -> refuseFriendRequest(id) },
            doAfter = { _, _ -> refreshKey.value++ }
        )
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, FriendRequestActivity::class.java))
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // Transparent is passed so the background image drawn just before stays visible behind the
        // page.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("好友通知", Color.White)

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun TopBarActions() {
        TextButton(
            onClick = { AddNewFriendActivity.forward(this) },
            content = { Text("添加好友", fontSize = 13.sp) }
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(Modifier.fillMaxSize(), refreshKey.intValue,
            agree = { opAgree.call(it) },
            refuse = { opRefuse.call(it) })
    }
}
