package app.sounds.data

import Lc.D_2
import Lc.w_2
import Lc.z_2
import app.ui.ConfigKeys
import app.util.StringHolder
import com.google.gson.GsonBuilder
import fd.G_2
import gd.h_2
import hd.a_2
import java.util.concurrent.TimeUnit

object RetrofitHolder {
    /**
     * Built on the first getClient call and reused afterwards. Base URL and header value are read
     * only then, so later changes to them are not seen.
     */
    private var sharedRetrofit: G_2? = null

    private fun buildOkHttpClient(paramName: String, paramValue: String): z_2 {
        return z_2.a_2()
            // Adds the given header to every request
            .a(object : w_2 {
                override fun intercept(chain: w_2.a_2): D_2 {
                    return chain.b(
                        chain.D().i()
                            .e(paramName, paramValue)
                            .b()
                    )
                }
            })
            .e(60, TimeUnit.SECONDS)
            .N(60, TimeUnit.SECONDS)
            .M(60, TimeUnit.SECONDS)
            .c()
    }

    private fun buildRetrofit(baseUrl: String, paramName: String, paramValue: String): G_2 {
        val client = buildOkHttpClient(paramName, paramValue)
        val gson = GsonBuilder().create()

        return G_2.b_2()
            .g(client)
            .d(baseUrl)
            .b(a_2.g(gson))
            .a(h_2.d())
            .e()
    }

    fun getClient(): G_2 {
        if (sharedRetrofit == null) {
            // Every request carries a "projectId" header whose value is ConfigKeys.getLabel().
            sharedRetrofit = buildRetrofit(StringHolder.getStringValue(), "projectId", ConfigKeys.getLabel())
        }
        return sharedRetrofit!!
    }
}
