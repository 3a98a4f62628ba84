package com.common.base

import java.util.UUID

class Statistics private constructor() {
    /**
     * A new id for one event of that type.
     */
    fun buildId(type: String): String = "${type}_${UUID.randomUUID()}"

    /**
     * A new id for one instance of a page of that type.
     */
    fun buildInstId(pageType: String): String = "${pageType}_${UUID.randomUUID()}"

    companion object {
        @JvmStatic
        val instance = Statistics()
    }
}
