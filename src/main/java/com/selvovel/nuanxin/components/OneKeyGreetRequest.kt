package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.CommonVoice
import com.selvovel.nuanxin.api.CommonWord
import com.selvovel.nuanxin.api.commonVoices
import com.selvovel.nuanxin.api.commonWords
import com.selvovel.nuanxin.api.greet
import com.selvovel.nuanxin.base.Coroutines

/**
 * Greets with the picked common phrase and/or common voice (OneKeyGreetConfirm makes sure one of
 * them is there).
 */
fun oneKeyGreetRequest(): suspend (Pair<CommonWord?, CommonVoice?>) -> Result<Boolean> = { (word, voice) ->
    greet(textContent = word?.content, voiceUrl = voice?.yuyin, voiceDuration = voice?.yuyinshichang)
}

val oneKeyGreetResult: (Boolean, Pair<CommonWord?, CommonVoice?>) -> Unit = { _, _ -> Toaster.show("打招呼成功") }

/**
 * Runs each time the one-key greet dialog opens: reloads the phrases and voices it offers, so
 * ones added elsewhere since the last opening show up.
 */
fun MainActivity.oneKeyGreetEffect() {
    Coroutines.io {
        val words = commonWords()
        val voices = commonVoices()
        Coroutines.ui {
            words.onSuccess { OneKeyGreetMaterials.words.value = it }
            voices.onSuccess { OneKeyGreetMaterials.voices.value = it }
            (words.exceptionOrNull() ?: voices.exceptionOrNull())?.let { Toaster.show(it.message ?: "加载常用语失败") }
        }
    }
}
