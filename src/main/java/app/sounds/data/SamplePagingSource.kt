/*
 * Feeds Paging 3 with zero-based pages from one of three SampleApi list endpoints, chosen by the
 * type given at construction. loadSingle wraps loadPage, which computes the neighbouring keys,
 * subscribes to the endpoint and turns its result into a Page, or into an Error result on failure.
 */
package app.sounds.data

import androidx.paging.rxjava3.RxPagingSource
import android.util.Log
import com.valvimex.model.Sample
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import androidx.paging.PagingSource
import androidx.paging.PagingState

class SamplePagingSource(private val type:SampleType) : RxPagingSource<Int, Sample>() {

    companion object {}

    enum class SampleType { SAMPLE, VIDEOS_WITHOUT_SOUNDS, SOUNDS }
    private  val  api: SampleApi = RetrofitHolder.getClient().create(SampleApi::class.java)

    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, Sample>> =
        Single.create { emitter ->
            loadPage(params, emitter)
        }

    /**
     * Returning null makes a refresh start again from page 0, since loadPage reads a null key as
     * 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Sample>): Int? {
        return null
    }

    // Pages are zero-based; an empty page ends the list.
    private fun loadPage(
        params: PagingSource.LoadParams<Int>,
        emitter: SingleEmitter<PagingSource.LoadResult<Int, Sample>>
    ) {
        // For key 2 this gives page 2, prevKey 1 and nextKey 3; on the first load the key is null,
        // so it loads page 0 with no previous key.
        val page = params.key ?: 0
        val prevKey = if (page == 0) null else page - 1
        val nextKey = page + 1

        val single = when(type) {
            SampleType.SAMPLE->api.fetchSamples(page, params.loadSize)
            SampleType.VIDEOS_WITHOUT_SOUNDS ->api.fetchVideosWithoutSounds(page, params.loadSize)
            SampleType.SOUNDS->api.fetchSounds(page, params.loadSize)
        }

        single.subscribe(object : SingleObserver<List<Sample>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onSuccess(t: List<Sample>) {  Log.d("****", "onSuccess: type : ${type} size : ${t.size}")
                emitter.onSuccess(
                    PagingSource.LoadResult.Page(
                        t,
                        prevKey,
                        if (t.isEmpty()) null else nextKey
                    )
                )
            }

            override fun onError(e: Throwable) {
                // Errors go out through onSuccess as an Error result, so Paging shows a failed
                // load rather than the Single itself failing.
                emitter.onSuccess(PagingSource.LoadResult.Error(e))
            }
        })
    }
}
