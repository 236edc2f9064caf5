package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.base.Coroutines

/**
 * Starts the create call on the IO dispatcher without waiting for it; the trailing Unit makes the
 * lambda return Unit.
 */
val InvalidateConversation = { old: Conversation ->
    Coroutines.io {
        createConversationForUser(old)
    }
    Unit
}
