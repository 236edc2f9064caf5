// Stand-in for AndroidPicker's AddressMode (com.github.gzuliyujiang.wheelpicker.annotation),
// which no registry here serves: which levels an AddressPicker shows.
package com.github.gzuliyujiang.wheelpicker.annotation

object AddressMode {
    const val PROVINCE_CITY = 1
}
