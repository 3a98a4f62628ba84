package im.maka.wenzy.base.utils.cache

import android.content.Context

/**
 * The kinds of cache the app builds, each with its own id and size in entries.
 */
enum class CacheType(val cacheTypeId: Int, private val maxSize: Int) {
    EXTRAS(0, 500);

    fun calculateCacheSize(context: Context): Int = maxSize
}
