/*
 * Shows a screen that lists system messages as chat-style bubbles. SystemMsg is a Delegate page
 * opened through DelegateActivity. Its PageContent loads records with useAsyncListLoader calling
 * sysMsgList, then passes them to Body. Body lays the records out in a spaced LazyColumn.
 * RenderItem draws each record as a timestamp above a fixed avatar and a white content bubble, and
 * PreviewBody feeds Body sample records for the design-time preview.
 */
package com.selvovel.nuanxin

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.api.SysMsgRecord
import com.selvovel.nuanxin.api.sysMsgList
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.utils.prettyTimestamp

class SystemMsg(host: DelegateActivity, arguments: Bundle? = null) : Delegate(host, arguments) {
    companion object {
        /**
         * Opens this page by passing its class to DelegateActivity.by; no arguments Bundle is
         * supplied.
         */
        fun forward(context: Context) {
            DelegateActivity.by(context, SystemMsg::class.java)
        }
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("系统消息")
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The lambda forwards the loader's argument it to sysMsgList; when and how often it runs
        // is decided inside useAsyncListLoader.
        val loader = useAsyncListLoader { sysMsgList(it) }

        // Until the loader holds a result, or if result is null, an empty list is passed, so Body
        // draws no rows.
        Body(
            Modifier.fillMaxSize().background(Color(0xFFF6F6F6)),
            loader.data.value.result ?: listOf()
        )
    }
}

/**
 * Renders records in list order with 16dp inset around the list and 16dp between rows.
 */
@Composable
fun Body(modifier: Modifier = Modifier, model: List<SysMsgRecord>) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // No key is given, so each row is identified only by its index in model.
        items(model.size) { index ->
            RenderItem(record = model[index])
        }
    }
}

@Composable
fun RenderItem(modifier: Modifier = Modifier, record: SysMsgRecord) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // createtime is in seconds
        Text(
            text = prettyTimestamp(record.createtime * 1000L),
            color = Color(0xFF999999),
            fontSize = 11.sp
        )
        Row(
            modifier = modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Every record shows the same bundled asset; RoundedCornerShape(50) means 50 percent
            // corners, so the 48dp square becomes a circle with light gray behind it.
            AsyncImage(
                model = "file:///android_asset/avatar_system_msg.png",
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.LightGray, RoundedCornerShape(50)),
                contentScale = ContentScale.Crop
            )
            // Padding before background acts as an outer margin that drops the bubble 16dp below
            // the avatar's top; padding after it is spacing inside the white rounded box.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = record.content, color = Color(0xFF333333), fontSize = 13.sp)
            }
        }
    }
}

@Preview(showBackground = false)
@Composable
private fun PreviewBody() {
    val modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFFF6F6F6))
    // Ten sample records with ids 1 to 10 share the same text.
    val list = (1..10).map {
        SysMsgRecord(
            it,
            "Hello, this is a system msg",
            System.currentTimeMillis().toInt()
        )
    }
    Body(modifier, list)
}
