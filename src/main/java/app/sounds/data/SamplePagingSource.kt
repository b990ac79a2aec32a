package app.sounds.data

import A3.a_2
import android.util.Log
import com.valvimex.model.Sample
import wb.i_2
import wb.j_2
import wb.k_2
import xb.b_2
import z3.S_2
import z3.T_2

class SamplePagingSource(private val type:SampleType) : a_2<Int, Sample>() {

    companion object {}

    enum class SampleType { SAMPLE, VIDEOS_WITHOUT_SOUNDS, SOUNDS }
    /**
     * Created per source from the client that RetrofitHolder caches.
     */
    private  val  api: SampleApi = RetrofitHolder.getClient().b(SampleApi::class.java)

    override fun h(params: S_2.a_2<Int>): i_2<S_2.b_2<Int, Sample>> =
        i_2.b { emitter ->
            loadPage(params, emitter)
        }

    override fun c(state: T_2<Int, Sample>): Int? {
        return null
    }

    // Pages are zero-based; an empty page ends the list.
    private fun loadPage(
        params: S_2.a_2<Int>,
        emitter: j_2<S_2.b_2<Int, Sample>>
    ) {
        val page = params.a() ?: 0
        // Page 0 has no previous key. For example, page 3 gives previous key 2 and next key 4.
        val prevKey = if (page == 0) null else page - 1
        val nextKey = page + 1

        val single = when(type) {
            SampleType.SAMPLE->api.fetchSamples(page, params.b())
            SampleType.VIDEOS_WITHOUT_SOUNDS ->api.fetchVideosWithoutSounds(page, params.b())
            SampleType.SOUNDS->api.fetchSounds(page, params.b())
        }

        single.a(object : k_2<List<Sample>> {
            override fun b(d: b_2) {}
            override fun onSuccess(t: List<Sample>) {  Log.d("****", "onSuccess: type : ${type} size : ${t.size}")
                // An empty response ends paging by giving no next key; the previous key is still
                // kept.
                emitter.onSuccess(
                    S_2.b_2.b_3(
                        t,
                        prevKey,
                        if (t.isEmpty()) null else nextKey
                    )
                )
            }

            override fun onError(e: Throwable) {
                // Failures go out through onSuccess as an error result, so the emitter itself
                // never errors.
                emitter.onSuccess(S_2.b_2.a_2(e))
            }
        })
    }
}
