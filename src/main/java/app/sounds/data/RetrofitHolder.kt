/*
 * Lazily builds one Retrofit instance shared by every caller. It combines an OkHttp client with a
 * fixed header and 60-second connect, read and write timeouts, Gson for bodies, and an RxJava 3
 * call adapter so API methods can return Single.
 */
package app.sounds.data

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import app.ui.ConfigKeys
import app.util.StringHolder
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitHolder {
    private var sharedRetrofit: Retrofit? = null

    private fun buildOkHttpClient(paramName: String, paramValue: String): OkHttpClient {
        return OkHttpClient.Builder()
            // Adds the given header to every request
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(
                        chain.request().newBuilder()
                            .addHeader(paramName, paramValue)
                            .build()
                    )
                }
            })
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Each call makes a new client and Gson instance; getClient calls this only while no instance
     * is cached.
     */
    private fun buildRetrofit(baseUrl: String, paramName: String, paramValue: String): Retrofit {
        val client = buildOkHttpClient(paramName, paramValue)
        val gson = GsonBuilder().create()

        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    fun getClient(): Retrofit {
        // The base URL and project id are read only on this first build, so later changes to
        // either are not seen by the cached instance.
        if (sharedRetrofit == null) {
            // Every request carries a "projectId" header whose value is ConfigKeys.getProjectId().
            sharedRetrofit = buildRetrofit(StringHolder.getStringValue(), "projectId", ConfigKeys.getProjectId())
        }
        return sharedRetrofit!!
    }
}
