package app.sounds.data

import Lc.E_2
import com.valvimex.model.Sample
import fd.d_2
import id.f_2
import id.t_2
import id.w_2
import id.y_2
import wb.i_2

/**
 * The three list calls share the "_p" page and "_l" limit names; fetchConfig takes its whole URL
 * per call.
 */
interface SampleApi {
    @f_2("v1/samples")
    fun fetchSamples(
        @t_2("_p") page: Int,
        @t_2("_l") limit: Int
    ): i_2<List<Sample>>

    @f_2("v1/video")
    fun fetchVideosWithoutSounds(
        @t_2("_p") page: Int,
        @t_2("_l") limit: Int
    ): i_2<List<Sample>>

    @f_2
    @w_2
    fun fetchConfig(@y_2 url: String): d_2<E_2>

    @f_2("v1/sounds")
    fun fetchSounds(
        @t_2("_p") page: Int,
        @t_2("_l") limit: Int
    ): i_2<List<Sample>>
}
