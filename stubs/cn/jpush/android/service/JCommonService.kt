// Stand-in for JCore's JCommonService (cn.jpush.android.service), which no registry here serves.
// The real service hosts JCore's long connection to JiGuang's servers, which we can't have; this
// one is a plain bound service with nothing to bind to.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
