package im.maka.wenzy.bean.model

/**
 * Params of a bridge call that names one address.
 */
data class RoutePara(var url: String? = null)
