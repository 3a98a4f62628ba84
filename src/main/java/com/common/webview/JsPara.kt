package com.common.webview

/**
 * One bridge call from the page: the action name and its params (a JSON string).
 */
data class JsPara(var type: String? = null, var params: String? = null)
