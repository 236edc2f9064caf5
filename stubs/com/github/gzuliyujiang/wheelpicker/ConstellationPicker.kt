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
        ConstellationEntity("白羊座", "03-21", "04-19"),
        ConstellationEntity("金牛座", "04-20", "05-20"),
        ConstellationEntity("双子座", "05-21", "06-21"),
        ConstellationEntity("巨蟹座", "06-22", "07-22"),
        ConstellationEntity("狮子座", "07-23", "08-22"),
        ConstellationEntity("处女座", "08-23", "09-22"),
        ConstellationEntity("天秤座", "09-23", "10-23"),
        ConstellationEntity("天蝎座", "10-24", "11-22"),
        ConstellationEntity("射手座", "11-23", "12-21"),
        ConstellationEntity("摩羯座", "12-22", "01-19"),
        ConstellationEntity("水瓶座", "01-20", "02-18"),
        ConstellationEntity("双鱼座", "02-19", "03-20"),
    )
}
