/*
 * Predicate matching any Dynamic whose user_id equals the captured dynamic's user_id.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class SameUserPredicate(
    private val dynamic: Dynamic
) : (Dynamic) -> Boolean {
    override fun invoke(it: Dynamic): Boolean = it.user_id == dynamic.user_id
}
