// Stand-in for AndroidPicker's ConstellationPicker (com.github.gzuliyujiang.wheelpicker), which
// no registry here serves: an OptionPicker of the twelve signs; the picked item is a
// ConstellationEntity.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import com.github.gzuliyujiang.wheelpicker.entity.ConstellationEntity

class ConstellationPicker(activity: Activity) : OptionPicker(activity) {

    init {
        setTitle("星座")
    }

    override fun provideData(): List<*> = listOf(
        ConstellationEntity("白羊座"),
        ConstellationEntity("金牛座"),
        ConstellationEntity("双子座"),
        ConstellationEntity("巨蟹座"),
        ConstellationEntity("狮子座"),
        ConstellationEntity("处女座"),
        ConstellationEntity("天秤座"),
        ConstellationEntity("天蝎座"),
        ConstellationEntity("射手座"),
        ConstellationEntity("摩羯座"),
        ConstellationEntity("水瓶座"),
        ConstellationEntity("双鱼座"),
    )
}
