package galderel.api

import android.content.Context
import androidx.core.content.ContextCompat
import app.util.StringHolder
import com.github.lanvotor.our_apps.model.RequestOurApp
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Retrofit client of the our-apps list, on the app's API base (StringHolder). The endpoint path
 * "our_apps" is this client's choice: nothing in the app names it.
 */
object GaldeRelClient {

    interface GaldeRelService {
        /**
         * Retrofit requires baseUrl to end with a slash, or building the service throws. The
         * relative "our_apps" path is resolved against that base.
         */
        @GET("our_apps")
        fun getGaldeRel(): Call<List<RequestOurApp>>
    }

    /**
     * Built on each call, so it follows the current base URL. Callbacks run on the main thread, as
     * Retrofit does on a device.
     */
    fun getService(context: Context): GaldeRelService =
        Retrofit.Builder()
            .baseUrl(StringHolder.getStringValue())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .build()
            .create(GaldeRelService::class.java)
}
