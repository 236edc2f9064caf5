// Stand-in for AndroidPicker's DateEntity (com.github.gzuliyujiang.wheelpicker.entity), which no
// registry here serves: a calendar date, month 1-12.
package com.github.gzuliyujiang.wheelpicker.entity

data class DateEntity(val year: Int, val month: Int, val day: Int) : Comparable<DateEntity> {

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int): DateEntity = DateEntity(year, month, day)
    }

    override fun compareTo(other: DateEntity): Int =
        compareValuesBy(this, other, DateEntity::year, DateEntity::month, DateEntity::day)
}
