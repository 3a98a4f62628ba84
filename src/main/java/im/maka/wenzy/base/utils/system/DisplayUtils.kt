/*
 * Converts dp to pixels with the system display density.
 */
package im.maka.wenzy.base.utils.system

import android.content.res.Resources

object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
