package com.maka.core.utils.permission

/**
 * The answer to one permission request.
 */
abstract class PermissionCallback {
    abstract fun onGranted()

    abstract fun onDenied(permission: String)
}
