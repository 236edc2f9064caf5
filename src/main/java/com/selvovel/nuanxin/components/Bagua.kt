package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

/** The friend-requests entry of the messages tab header. */
@Composable
fun Bagua() {
    MipmapImage(R.mipmap.ic_add_friend_001, Modifier.size(28.dp))
}
