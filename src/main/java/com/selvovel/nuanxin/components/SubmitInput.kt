package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.LoginInfo

/** The settings to submit, and what to run with the updated LoginInfo once they are saved. */
class SubmitInput(val arg: VipFunctionSettings, val onSuccess: (LoginInfo) -> Unit)

/** true as 1, false as 0, as the server's switches are sent. */
fun Boolean.as01(): Int = if (this) 1 else 0
