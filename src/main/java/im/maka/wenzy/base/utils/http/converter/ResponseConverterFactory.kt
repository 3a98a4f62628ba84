package im.maka.wenzy.base.utils.http.converter

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object ResponseConverterFactory {
    /**
     * Bodies are read and written as JSON with the given Gson.
     */
    @JvmStatic
    fun create(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
