package im.maka.wenzy.base.share

import android.graphics.Paint
import android.widget.TextView
import im.maka.wenzy.R
import im.maka.wenzy.activity.WebViewActivity
import im.maka.wenzy.passFastClickWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExportPdfSuccessDialogFragmentTest {
    private val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()

    private fun show(title: String, onExport: () -> Unit = {}): ExportPdfSuccessDialogFragment {
        val dialog = ExportPdfSuccessDialogFragment.newInstance()
        dialog.setTitle(title)
        dialog.setOnClickListener { onExport() }
        dialog.show(activity.supportFragmentManager, "export")
        shadowOf(activity.mainLooper).idle()
        return dialog
    }

    @Test
    fun showsTheTitleAndExportRunsTheListenerThenCloses() {
        var exported = 0
        val dialog = show("导出完成") { exported++ }
        assertEquals("导出完成", dialog.requireView().requireViewById<TextView>(R.id.tv_title).text.toString())
        dialog.requireView().requireViewById<TextView>(R.id.tv_export_pdf).performClick()
        shadowOf(activity.mainLooper).idle()
        assertEquals(1, exported)
        assertFalse(dialog.isAdded)

        val untitled = show("")
        assertEquals(activity.getString(R.string.export_pdf_success), untitled.requireView().requireViewById<TextView>(R.id.tv_title).text.toString())
        untitled.requireView().requireViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(untitled.isAdded)
    }

    @Test
    fun protocolLinkOpensTheAuditCriteriaPage() {
        val protocol = show("").requireView().requireViewById<TextView>(R.id.tv_export_protocol)
        assertTrue(protocol.paint.flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        passFastClickWindow()
        protocol.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name, started.intent.component!!.className)
        assertEquals(activity.getString(R.string.web_base_url) + "nwap/auditCriteria", started.intent.getStringExtra("url"))
    }
}
