// Stand-in for AndroidPicker's ConstellationEntity (com.github.gzuliyujiang.wheelpicker.entity),
// which no registry here serves: one of the twelve signs.
package com.github.gzuliyujiang.wheelpicker.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class ConstellationEntity(
    val name: String,
) : TextProvider {
    override fun provideText(): String = name
}
