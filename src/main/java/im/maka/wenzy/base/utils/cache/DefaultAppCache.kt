package im.maka.wenzy.base.utils.cache

import android.util.LruCache

/**
 * Keeps at most size entries; the least recently used one is dropped first.
 */
class DefaultAppCache<K : Any, V : Any>(size: Int) : AppCache<K, V> {
    private val cache = LruCache<K, V>(size)

    override fun get(key: K): V? = cache.get(key)

    override fun put(key: K, value: V): V? = cache.put(key, value)
}
