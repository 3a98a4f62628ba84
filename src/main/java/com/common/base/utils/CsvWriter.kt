package com.common.base.utils

import java.io.File
import java.io.IOException

/**
 * Writes rows to a CSV file (UTF-8 with a BOM so spreadsheet apps read Chinese text; a field with
 * a comma, quote or line break is quoted), then calls back on the caller's thread.
 */
object CsvWriter {

    interface Callback {
        fun onDownloading(progress: Int)

        fun onDownloadSuccess(file: File?)

        fun onDownloadFailed(e: Exception?)
    }

    @JvmStatic
    fun write(file: File, rows: List<List<String>>, callback: Callback) {
        try {
            file.parentFile?.mkdirs()
            file.writeText("\uFEFF" + rows.joinToString("") { row -> row.joinToString(",") { quote(it) } + "\r\n" })
        } catch (e: IOException) {
            callback.onDownloadFailed(e)
            return
        }
        callback.onDownloadSuccess(file)
    }

    private fun quote(field: String): String =
        if (field.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + field.replace("\"", "\"\"") + "\"" else field
}
