package com.common.base.utils

import android.view.View
import com.common.base.log.Tracker

object ViewTracker {
    /**
     * Tracks an exposure of the view as an event named type, with the map and the object id.
     */
    @JvmStatic
    fun exposeView(view: View, map: Map<String, String?>, type: String, id: String) {
        Tracker.from(view.context).track(type, map + ("object_id" to id))
    }
}
