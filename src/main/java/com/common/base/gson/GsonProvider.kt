package com.common.base.gson

import com.google.gson.Gson

/**
 * The one Gson the app uses for the API and the page's bridge params.
 */
object GsonProvider {
    private val instance = Gson()

    @JvmStatic
    fun gson(): Gson = instance
}
