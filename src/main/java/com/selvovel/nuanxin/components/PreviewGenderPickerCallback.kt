package com.selvovel.nuanxin.components

/** No-op `(Int?) -> Unit` callback for the PreviewGenderPickerDialog preview. */
val PreviewGenderPickerCallback: (Int?) -> Unit = {}
