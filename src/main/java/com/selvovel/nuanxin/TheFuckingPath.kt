package com.selvovel.nuanxin

import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.procedures.toUri

/** Where a picked media can be read for upload: its content uri, or its file as a file uri. */
fun theFuckingPath(media: LocalMedia): Uri = media.toUri()
