package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.api.tvNewsList
import com.selvovel.nuanxin.composables.useAsyncListLoader

/** The TV-news broadcasts (/api/gift/allgift), newest first, page by page. */
class TVNewsActivity : BaseActivity(true, false) {

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("上电视", Color.White)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        super.Page(Color(0xFF1A1A1A))
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val loader = useAsyncListLoader { page -> tvNewsList(page) }
        val records = loader.data.value.result
        LazyColumn(
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (records == null) {
                repeat(6) { item(content = ComposableSingletonsTVNewsActivityKt.`lambda-1`) }
            } else {
                items(records) { RenderTvNews(Modifier.fillMaxWidth(), TVNews(it.title, it.content, it.avatar)) }
                if (records.isNotEmpty()) item {
                    LaunchedEffect(records.size) { loader.loadMore(0) }
                }
            }
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, TVNewsActivity::class.java))
        }
    }
}

/** Opens the TV-news list. */
fun openTvNewsAction(context: Context): () -> Unit = { TVNewsActivity.forward(context) }
