package com.maka.core.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions: a request answers at once when the permission is held, else asks the user
 * and answers from the activity's result (the activity forwards it to onRequestPermissionsResult).
 */
class PermissionHelper private constructor() {
    private val pending = HashMap<Int, PermissionCallback>()
    private var nextCode = 7000

    fun hasPermission(ctx: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: Activity, permission: String, callback: PermissionCallback) {
        if (hasPermission(activity, permission)) {
            callback.onGranted()
            return
        }
        val code = nextCode++
        pending[code] = callback
        ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
    }

    /** A request the user dismissed comes back with no results and counts as denied. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val callback = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted()
        } else {
            callback.onDenied(permissions.firstOrNull() ?: "")
        }
    }

    companion object {
        private val INSTANCE = PermissionHelper()

        @JvmStatic
        fun getInstance(): PermissionHelper = INSTANCE
    }
}
