package com.selvovel.nuanxin.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.SocialUser

@Composable
internal fun Body(
    modifier: Modifier = Modifier,
    data: AsyncListData<SocialUser>,
    onSearch: (String) -> Unit,
    onAddToFriend: (SocialUser) -> Unit,
){
    // The controller can be null, and then the keyboard is left as it is.
    val controller = LocalSoftwareKeyboardController.current
    // Search fires only on confirm, not per keystroke. The keyword is kept across recomposition
    // but not across configuration changes.
    var keyword by remember { mutableStateOf("") }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        //搜索
        TheSearchInput(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, Color(0x63ffffff), RoundedCornerShape(16.dp)),
            value = keyword,
            onValueChange = {
                keyword = it
            },
            placeholderColor = Color.White,
            placeholder = "请输入好友昵称或ID",
            onSearch = {
                controller?.hide()
                onSearch(keyword)
            },
        )

        //结果
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null result renders an empty list instead of failing. Rows use no key, so users
            // with the same id, as in the preview, can appear together.
            items(data.result ?: emptyList()) {
                RenderSearchResult(
                    Modifier.fillMaxWidth(),
                    it,
                    true
                ) {
                    onAddToFriend(it)
                }
            }
        }

        // The list's weight(1f) takes the leftover height, so this stays below it at the bottom.
        NavigationBarHolder()
    }
}

@Preview
@Composable
private fun PreviewBody(){
    // It is drawn first so that Body is painted on top of it.
    Background(R.drawable.main_bg2)
    Body(
        Modifier.fillMaxSize().padding(16.dp),
        data = AsyncListData.success(listOf(
            SocialUser(0, "abc"),
            SocialUser(0, "abc"))),
        {},
        {}
    )

}
