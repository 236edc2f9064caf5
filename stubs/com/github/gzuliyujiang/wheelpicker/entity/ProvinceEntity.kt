// Stand-in for AndroidPicker's address entities (com.github.gzuliyujiang.wheelpicker.entity),
// which no registry here serves: a province with its cities, a city, and the county that
// OnAddressPickedListener names (always null here, as the picker shows no county wheel).
package com.github.gzuliyujiang.wheelpicker.entity

import com.github.gzuliyujiang.wheelview.contract.TextProvider

data class ProvinceEntity(val name: String, val cityList: List<CityEntity>) : TextProvider {
    override fun provideText(): String = name
}

data class CityEntity(val name: String) : TextProvider {
    override fun provideText(): String = name
}

class CountyEntity
