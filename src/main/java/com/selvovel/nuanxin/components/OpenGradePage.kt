/*
 * A lambda that opens the grade web page; the trailing Unit fixes its return type.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

val OpenGradePage = { context: Context ->
    WebActivity.start(context, "https://h5.example/h5/#/pages/grade/grade", "我的等级")

    Unit
}
