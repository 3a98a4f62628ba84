// Stands in for the Douyin open-platform SDK's share content: the media to share.
package com.bytedance.sdk.open.aweme.base

class MediaContent {
    var mMediaObject: VideoObject? = null
}
