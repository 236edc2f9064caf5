// Stand-in for AndroidPicker's ConstellationEntity (com.github.gzuliyujiang.wheelpicker.entity),
// which no registry here serves: one of the twelve signs, with its date span ("03-21" style).
package com.github.gzuliyujiang.wheelpicker.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class ConstellationEntity(
    val name: String,
    val startDate: String,
    val endDate: String,
) : TextProvider {
    override fun provideText(): String = name
}
