package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation

/**
 * 活动排行榜页面！
 */
class RankActivity : BaseActivity(){

    private val opChat: AsyncOperation<Int, Conversation> by lazy {
        AsyncOperation(
            this,
            request = { uid ->
                createConversation(uid)
            },
            onSuccess = { result, _ ->
                ChatActivity.forward(this@RankActivity, result)
            })
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so the launcher is
     * created as a property during construction rather than on click.
     */
    private val getInRankLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a successful result bumps the counter. Body receives the new value and
                // recomposes, so the ranking reloads.
                refreshTrigger.intValue += 1
            }
        }

    /**
     * Declared after the launcher, but the callback reads it only when a result arrives, after
     * construction has finished.
     */
    private var refreshTrigger = mutableIntStateOf(0)

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
        }
    }

    // No title on this page
    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg_rank)
        Box(contentAlignment = Alignment.TopStart) {
            // Keeps the 750:374 ratio, so a 375dp-wide screen gives a header about 187dp tall.
            MipmapImage(
                id = R.mipmap.bg_rank_top,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(750f / 374f)
            )
            // Drawn after the header with a transparent background so the image shows through
            // behind the page.
            super.Page(Color.Transparent)

        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            { item ->
                opChat.call(item.user_id)

            }, { eventId ->
                getInRankLauncher.launch(GetInRankActivity.intent(this, eventId))
            },
            refreshTrigger.intValue
        )
    }

}
