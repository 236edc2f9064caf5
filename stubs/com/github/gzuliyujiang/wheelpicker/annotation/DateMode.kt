// Stand-in for AndroidPicker's DateMode (com.github.gzuliyujiang.wheelpicker.annotation), which
// no registry here serves: which wheels a DateWheelLayout shows.
package com.github.gzuliyujiang.wheelpicker.annotation

object DateMode {
    const val NONE = -1
    const val YEAR_MONTH_DAY = 0
    const val YEAR_MONTH = 1
    const val MONTH_DAY = 2
}
