package com.selvovel.nuanxin.procedures

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.selvovel.nuanxin.components.BaseActivity

/**
 * Makes sure the host holds [permissions], asking the user for those it lacks, then reports to
 * [onResult] whether all are granted, with the bundle the run was given.
 */
open class CheckPermissions(
    activity: BaseActivity,
    private val permissions: Array<String>,
    private val onResult: (granted: Boolean, data: Bundle?) -> Unit,
) : ActivityProcedure(activity) {
    private var pendingData: Bundle? = null

    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val data = pendingData
        pendingData = null
        onResult(permissions.all { result[it] == true || isGranted(it) }, data)
    }

    override fun run(data: Bundle?) = run(data, null)

    /**
     * With a [rationale], a dialog first tells the user why the permissions are needed; declining
     * it reports a denial without asking.
     */
    fun run(data: Bundle? = null, rationale: String? = null) {
        if (permissions.all(::isGranted)) {
            onResult(true, data)
            return
        }
        if (rationale == null) {
            request(data)
            return
        }
        AlertDialog.Builder(host)
            .setTitle("权限申请说明")
            .setMessage(rationale)
            .setPositiveButton("继续") { _, _ -> request(data) }
            .setNegativeButton("取消") { _, _ -> onResult(false, data) }
            .setCancelable(false)
            .show()
    }

    private fun request(data: Bundle?) {
        pendingData = data
        launcher.launch(permissions)
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED
}
