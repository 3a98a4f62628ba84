package com.common.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The base part of a log record; it carries no fields yet.
 */
@Parcelize
class MakaLogBaseNew : Parcelable
