package com.selvovel.nuanxin.procedures

import android.os.Bundle

import com.selvovel.nuanxin.components.BaseActivity

/**
 * A step that an activity runs on demand, such as asking for permissions or picking media. Create
 * it while the host is constructed, so that what it registers for activity results is registered
 * before the host starts.
 */
abstract class ActivityProcedure(val host: BaseActivity) {
    abstract fun run(data: Bundle? = null)
}
