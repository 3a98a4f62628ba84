// Stands in for the Douyin open-platform SDK's headers: name/value entries in order, repeats kept.
package com.bytedance.sdk.open.aweme.core.net

class OpenNetHeaders private constructor(private val list: List<Header>) {
    class Header(val name: String, val value: String)

    fun getHeaderList(): List<Header> = list

    class Builder {
        private val list = ArrayList<Header>()

        fun addHeader(name: String, value: String) = apply { list.add(Header(name, value)) }

        fun build() = OpenNetHeaders(list.toList())
    }

    companion object {
        val empty = OpenNetHeaders(emptyList())
    }
}
