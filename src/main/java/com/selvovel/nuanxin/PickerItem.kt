package com.selvovel.nuanxin

/** One option of a picker: the key stored when it is picked and the text shown. */
data class PickerItem(val key: Int, val value: String)
