// Stands in for the Douyin open-platform SDK's share request.
package com.bytedance.sdk.open.aweme.share

import com.bytedance.sdk.open.aweme.base.MediaContent

class Share {
    class Request {
        var mMediaContent: MediaContent? = null
        /** The share kind the caller sets; the intent stand-in does not use it. */
        var l: Int = 0
    }
}
