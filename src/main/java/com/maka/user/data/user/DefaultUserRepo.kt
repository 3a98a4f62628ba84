package com.maka.user.data.user

import android.content.Context
import im.maka.wenzy.App

/**
 * The signed-in user as stored in the app's preferences (sign-in itself is not part of this app).
 */
class DefaultUserRepo private constructor() {

    /** The stored uid, "" when nobody has signed in. */
    fun getLoginUid(): String =
        App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", null) ?: ""

    companion object {
        private val INSTANCE = DefaultUserRepo()

        @JvmStatic
        fun getInstance(): DefaultUserRepo = INSTANCE
    }
}
