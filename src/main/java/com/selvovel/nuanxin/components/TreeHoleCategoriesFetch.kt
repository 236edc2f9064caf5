/*
 * Wraps treeHoleCategories as a no-argument function object and returns its Result as is.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.treeHoleCategories

internal object TreeHoleCategoriesFetch : () -> Result<*> {
    override fun invoke(): Result<*> {
        return treeHoleCategories()
    }
}
