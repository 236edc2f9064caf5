package com.selvovel.nuanxin.components

/** Shared UI texts. */
object AppStrings {
    object Button {
        const val Confirm = "确定"
    }
}
