/*
 * Gender-filter callback that ignores the filter it receives and returns Unit.
 */
package com.selvovel.nuanxin.components

object UserFilterDialogGenderCallback : (GenderFilter) -> Unit {
    override fun invoke(filter: GenderFilter) = Unit
}
