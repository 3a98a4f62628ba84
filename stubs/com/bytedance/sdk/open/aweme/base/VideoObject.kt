// Stands in for the Douyin open-platform SDK's video media: local video file paths.
package com.bytedance.sdk.open.aweme.base

class VideoObject {
    var mVideoPaths: ArrayList<String> = ArrayList()
}
