/*
 * Builds one Retrofit client for the wallpaper API on first use and hands out its WallpaperApi.
 * setContext must run before wallpaperApi is first read, because the lazy builder reads appContext
 * at that moment.
 */
package app.wallpaper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import app.util.StringHolder
import utils.ActivityUtils

@SuppressLint("StaticFieldLeak")
object WallpaperClient {

    @JvmStatic
    var appContext: Context? = null
        private set

    @JvmStatic
    fun setContext(c: Context) {
        appContext = c
    }

    /**
     * On test devices, full request and response bodies are logged. Every request gets JSON
     * Content-Type and projectId headers, and the base URL comes from StringHolder.
     */
    private val retrofitLazy = lazy {
        val activity = appContext as Activity
        val client = OkHttpClient.Builder()
            .apply {
                if (ActivityUtils.isTestDevice(activity)) {
                    addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                }
            }
            .addInterceptor { chain ->
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("projectId", "YOUR_PROJECT_ID")
                val request = requestBuilder.build()
                chain.proceed(request)
            }
            .build()

        Retrofit.Builder()
            .baseUrl(StringHolder.getStringValue())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(client)
            .build()
    }

    private val retrofit get() = retrofitLazy.value

    /**
     * Both lazies use Kotlin's default synchronized mode, so the client and the API are each built
     * once even if several threads read wallpaperApi.
     */
    private val apiLazy = lazy {
        retrofit.create(WallpaperApi::class.java)
    }

    val wallpaperApi get() = apiLazy.value
}
