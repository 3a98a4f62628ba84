/*
 * Parcelable pairing of a MakaLogBaseNew record with referrer info.
 */
package com.common.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseInfo(
    var base: MakaLogBaseNew? = null,
    var ref: RefBean? = null,
) : Parcelable
