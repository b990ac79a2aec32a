package network

import android.content.Context
import app.util.StringHolder
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit on the app's API base (StringHolder), JSON by Gson; calls return RxJava Singles that run
 * on the io scheduler.
 */
object ApiClient {
    /** Built on each call, so it follows the current base URL. */
    @JvmStatic
    fun getInstance(context: Context): Retrofit =
        Retrofit.Builder()
            .baseUrl(StringHolder.getStringValue())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
}
