package com.maka.core.constants

import im.maka.wenzy.App
import im.maka.wenzy.R

class EnvironmentConfig private constructor() {
    /**
     * The web pages' base URL, from the web_base_url setting; it ends with "/".
     */
    fun getWebBaseUrl(): String = App.getInstance().getString(R.string.web_base_url)

    companion object {
        private val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance(): EnvironmentConfig = instance
    }
}
