/*
 * Adapts a Glide bitmap load to a single callback: the block receives the loaded bitmap on success
 * or null on failure, so callers handle both outcomes in one lambda.
 */
package im.maka.wenzy.base.webview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(private val block: (Bitmap?) -> Unit) : SimpleTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        block(null)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        block(resource)
    }

}
