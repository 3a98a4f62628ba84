package im.maka.wenzy.base.utils

import im.maka.wenzy.App
import java.io.File

class StorageUtils private constructor() {
    /**
     * A folder of that name under the app's files, made if missing.
     */
    fun getDirPath(name: String): String {
        val dir = File(App.getInstance().filesDir, name)
        dir.mkdirs()
        return dir.absolutePath
    }

    companion object {
        private val instance = StorageUtils()

        @JvmStatic
        fun getInstance(): StorageUtils = instance
    }
}
