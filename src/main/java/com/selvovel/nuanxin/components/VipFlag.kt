package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

/** The VIP mark beside a nickname; nothing for level 0 (not VIP). */
@Composable
fun VipFlag(level: Int, modifier: Modifier = Modifier) {
    if (level > 0) MipmapImage(R.mipmap.v3_ic_vip_flag, modifier.height(16.dp), ContentScale.FillHeight)
}

/** The wealth-level mark beside a nickname, from its image url. */
@Composable
fun LevelFlag(icon: String, modifier: Modifier = Modifier) {
    AsyncImage(model = icon, contentDescription = null, modifier = modifier.height(16.dp), contentScale = ContentScale.FillHeight)
}
