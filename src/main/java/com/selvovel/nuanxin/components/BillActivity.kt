package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.userScoreList
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader

class BillActivity : BaseActivity() {

    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn first, then the base page is given a transparent colour so it does
        // not paint over the image.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The store name keys this list's loader state. Each fetch asks for the page number
        // carried in its argument.
        val loader = v2UseAsyncListLoader(
            deps = Unit,
            key = "Bill.ScoreList",
            loader = { userScoreList(it.page) })
        Body(modifier = Modifier.fillMaxSize(), loader = loader)
    }

    @Composable
    override fun TopBarTitle() = TheTopBarTitle("账单", Color.White)

    @Composable
    override fun TopBarActions() {}

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    companion object {
        // Any Context works here, since it only starts the activity.
        fun forward(context: Context) =
            context.startActivity(Intent(context, BillActivity::class.java))
    }
}
