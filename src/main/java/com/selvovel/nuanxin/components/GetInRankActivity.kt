package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.ShangBangResult
import com.selvovel.nuanxin.api.shangbang

class GetInRankActivity : BaseActivity() {

    companion object {
        fun intent(context: Context, type: Int) =
            Intent(context, GetInRankActivity::class.java).apply {
                putExtra("type", type)
            }
    }


    /**
     * Defaults to 1 when the extra is absent.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    /**
     * On success, RESULT_OK lets the caller know ranking succeeded before this screen closes.
     */
    private val opShangBang: AsyncOperation<Int, ShangBangResult> by lazy {
        AsyncOperation(this, onSuccess = { _, _ ->
            Toaster.show("上榜成功")
            setResult(RESULT_OK)
            finish()
        }, request = { id -> shangbang(id) })
    }

    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Height follows width, e.g. 360dp wide gives about 279dp tall.
            MipmapImage(
                R.mipmap.bg_get_in_rank_top,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.2886598f)
            )

            // Drawn after the header image with a transparent background so the image shows
            // through; the Box stacks children in call order.
            super.Page(Color.Transparent)

            // Placed last so this empty tap area sits above the page content and receives taps,
            // standing in for the suppressed back button.
            TouchableOpacity(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 48.dp, end = 16.dp)
                    .size(36.dp)
                , onClick = { finish() }
            ) { }
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(type = type, onShangBang = { opShangBang.call(it) })
    }
}
