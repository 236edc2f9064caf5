package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.checkNewVersion
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.utils.versionCode

/** The build number last offered in this process; a skippable update is offered once. */
@Volatile
private var offeredBuild = 0

/**
 * On each resume (off the main thread): shows the update dialog when the server has a newer build
 * than the installed one. A forced update shows every time.
 */
fun resumedLoad3(activity: MainActivity) {
    checkNewVersion().onSuccess { v ->
        if (v.neibu_banbenhao > versionCode(activity) && (v.is_qiangzhi == 1 || offeredBuild != v.neibu_banbenhao)) {
            offeredBuild = v.neibu_banbenhao
            Coroutines.ui { activity.newVersion.value = v }
        }
    }
}
