package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.usersIFocus

/**
 * Lambda that calls usersIFocus with argument 1 and returns its result.
 */
val focusingUsersLoader = {
    usersIFocus(1)
}
