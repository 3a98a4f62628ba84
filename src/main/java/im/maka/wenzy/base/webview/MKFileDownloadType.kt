/*
 * A concrete TypeToken subclass that gives Gson the full type of JsInterface.MKFileDownload when
 * deserializing.
 */
package im.maka.wenzy.base.webview

import com.google.gson.reflect.TypeToken

class MKFileDownloadType : TypeToken<JsInterface.MKFileDownload>() {

}
