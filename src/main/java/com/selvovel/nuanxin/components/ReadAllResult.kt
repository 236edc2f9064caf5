package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.AppState

/** After all conversations are marked read, the conversation lists reload. */
val readAllResult: (Boolean, Void?) -> Unit = { _, _ -> AppState.conversationsModifications.intValue++ }

/** After all messages are cleared, the conversation lists reload. */
val clearAllResult: (Boolean, Void?) -> Unit = { _, _ -> AppState.conversationsModifications.intValue++ }
