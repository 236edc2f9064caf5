package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.socialUsers

/**
 * Every loaded user starts unselected; socialUsers always gets 1 as its first argument, whatever
 * the page.
 */
internal object MakeGreetingsUserLoader : (Int) -> Result<List<Selectable<SocialUser>>> {

    override fun invoke(page: Int): Result<List<Selectable<SocialUser>>> {
        // A failed request yields a failure; null data an empty page.
        return socialUsers(1, page).map { users -> users?.map { Selectable(it, false) } ?: emptyList() }
    }

}
