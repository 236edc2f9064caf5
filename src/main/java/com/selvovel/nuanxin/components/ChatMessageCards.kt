package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation

// Composition local that supplies the chat state to the message cards.
val LocalChatStateProvider: ProvidableCompositionLocal<LocalChatState> = compositionLocalOf { LocalChatState(0, null) }

// Centred notice text on a translucent rounded background.
@Composable
fun ChatNoticeCard(modifier: Modifier = Modifier, conversation: Conversation, model: ChatMessage) {
    // The notice pill is centred when the box is wider than the text.
    Box(modifier.padding(horizontal = 16.dp, vertical = 0.dp), contentAlignment = Alignment.Center) {
        // A null text falls back to an empty string, so the rounded pill still draws. 0x80 alpha
        // is 128/255, so the white background is about 50% opaque.
        Text(model.content.text ?: "", color = Color.White, fontSize = 11.sp,
            modifier = Modifier.background(Color(0x80FFFFFF), RoundedCornerShape(16.dp)).padding(horizontal = 12.dp, vertical = 2.dp))
    }
}
