/*
 * Writes a BaseInfo to a real Android Parcel under Robolectric and reads it back. It checks that
 * the ref is equal and that base is not null.
 */
package com.common.base

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseInfoTest {
    @Test
    fun survivesAParcelRoundTrip() {
        val info = BaseInfo(MakaLogBaseNew(), RefBean("page", "1", null, "button", "2", "3", "4"))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(info, 0)
        // Rewinding to 0 is needed: otherwise readParcelable would start after the data just
        // written.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<BaseInfo>(BaseInfo::class.java.classLoader)!!
        assertEquals(info.ref, back.ref)
        assertNotNull(back.base)
        parcel.recycle()
    }
}
