// Stand-in for AndroidPicker's OnDateSelectedListener (com.github.gzuliyujiang.wheelpicker),
// which no registry here serves.
package com.github.gzuliyujiang.wheelpicker.contract

fun interface OnDateSelectedListener {
    fun onDateSelected(year: Int, month: Int, day: Int)
}
