package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.NewVersion
import com.selvovel.nuanxin.api.checkNewVersion

/** The request of the "check for updates" rows (About us): the newest release on the server. */
internal fun fetchUpdateBlock(): suspend (Unit?) -> Result<NewVersion> = { checkNewVersion() }
