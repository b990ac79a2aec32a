package app.sounds.data

import okhttp3.ResponseBody
import com.valvimex.model.Sample
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import io.reactivex.rxjava3.core.Single

/**
 * The three list calls share the "_p" page and "_l" limit names; download takes its whole URL
 * per call.
 */
interface SampleApi {
    @GET("v1/samples")
    fun fetchSamples(
        @Query("_p") page: Int,
        @Query("_l") limit: Int
    ): Single<List<Sample>>

    @GET("v1/video")
    fun fetchVideosWithoutSounds(
        @Query("_p") page: Int,
        @Query("_l") limit: Int
    ): Single<List<Sample>>

    @GET
    @Streaming
    fun download(@Url url: String): Call<ResponseBody>

    @GET("v1/sounds")
    fun fetchSounds(
        @Query("_p") page: Int,
        @Query("_l") limit: Int
    ): Single<List<Sample>>
}
