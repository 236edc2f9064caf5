package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.socialUsers

/**
 * Every loaded user starts unselected; socialUsers always gets 1 as its first argument, whatever
 * the page.
 */
internal object MakeGreetingsUserLoader : (Int) -> Result<List<Selectable<SocialUser>>> {

    override fun invoke(page: Int): Result<List<Selectable<SocialUser>>> {
        // A failed request yields a failure
        val response = socialUsers(1, page)
        val users = response.getOrNull()
        return if (users != null) {
            Result.success(users.map { Selectable(it, false) })
        } else {
            response.exceptionOrNull()?.let { Result.failure(it) } ?: Result.success(emptyList())
        }
    }

}
