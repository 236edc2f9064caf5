// Stand-in for AndroidPicker's TextProvider (com.github.gzuliyujiang.wheelview), which no
// registry here serves: an item that gives the text a wheel shows for it.
package com.github.gzuliyujiang.wheelview.contract

fun interface TextProvider {
    fun provideText(): String
}
