package com.selvovel.nuanxin.components

/**
 * The user feature switches of the main screen; each result is the state before the switch, as the
 * ToggleXxxUpdate handlers take it (from, to).
 */
fun toggleTextChatRequest(): suspend (Boolean) -> Result<Boolean> = { to -> toggleTextChatSuspend(to).map { !to } }

fun toggleBlockFloatingNoticeRequest(): suspend (Boolean) -> Result<Boolean> = { to -> toggleBlockFloatingNoticeSuspend(to).map { !to } }

fun toggleBlockRankingRequest(): suspend (Boolean) -> Result<Boolean> = { to -> toggleBlockRankingSuspend(to).map { !to } }
