package im.maka.wenzy.base.utils.cache

/**
 * A key-value cache of bounded size.
 */
interface AppCache<K, V> {
    fun get(key: K): V?

    fun put(key: K, value: V): V?

    interface Factory {
        fun build(type: CacheType): AppCache<*, *>
    }
}
