package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

/** The main screen's top bar is the activity's own TopBar (MainActivity shows none: each tab draws its header). */
fun PageTopBar(activity: MainActivity): @Composable () -> Unit = { activity.TopBar() }
