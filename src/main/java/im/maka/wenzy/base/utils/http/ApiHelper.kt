package im.maka.wenzy.base.utils.http

/**
 * Holds the API service the app's requests go through.
 */
class ApiHelper(val apiService: ApiService)
