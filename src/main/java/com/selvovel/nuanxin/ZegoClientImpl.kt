package com.selvovel.nuanxin

import android.content.Context
import android.util.Size
import lib.rchz.zego.ZegoClient

/**
 * The app's side of the Zego beauty engine: preloading passes no frame size, a call's video
 * processing passes the size of its camera frames.
 */
class ZegoClientImpl(val context: Context, override val frameSize: Size? = null) : ZegoClient
