package im.maka.wenzy.bean.model

/**
 * A page to share: shareType is "system", "wechat", "wechatTimeline" or "qq".
 */
data class ShareInfo(
    var title: String? = null,
    var content: String? = null,
    var thumb: String? = null,
    var url: String? = null,
    var shareType: String? = null
)
