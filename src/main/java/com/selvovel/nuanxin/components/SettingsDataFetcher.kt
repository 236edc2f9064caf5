/*
 * Singleton fetcher that returns the result of fetchChatSettings() typed as Any?.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.fetchChatSettings

/** 拉取聊天设置数据的 fetcher。 */
internal object SettingsDataFetcher : () -> Any? {
    override fun invoke(): Any? = fetchChatSettings()
}
