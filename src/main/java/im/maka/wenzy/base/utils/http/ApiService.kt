package im.maka.wenzy.base.utils.http

/**
 * The app's Retrofit API; it declares no calls yet.
 */
interface ApiService
