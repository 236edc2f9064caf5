package com.selvovel.nuanxin

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.api.sysMsgList
import com.selvovel.nuanxin.composables.useAsyncListLoader

class SystemMsg(host: DelegateActivity, arguments: Bundle? = null) : Delegate(host, arguments) {
    companion object {
        fun forward(context: Context) {
            // Opens this page through DelegateActivity, identified by the SystemMsg class.
            DelegateActivity.by(context, SystemMsg::class.java)
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("系统消息")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The loader supplies the argument passed to sysMsgList.
        val loader = useAsyncListLoader { sysMsgList(it) }

        // Body gets an empty list until the loader holds a non-null result.
        Body(
            Modifier.fillMaxSize().background(Color(0xFFF6F6F6)),
            loader.data.value.result ?: listOf()
        )
    }
}
