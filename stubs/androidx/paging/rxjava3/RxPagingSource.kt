// Stands in for androidx.paging.rxjava3.RxPagingSource (paging-rxjava3, not served): a PagingSource
// whose pages come from an RxJava 3 Single.
package androidx.paging.rxjava3

import androidx.paging.PagingSource
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    /** Waits for the Single; cancelling the load disposes it. */
    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        suspendCancellableCoroutine { cont ->
            val disposable = loadSingle(params).subscribe(
                { result -> cont.resume(result) },
                { error -> cont.resumeWithException(error) },
            )
            cont.invokeOnCancellation { disposable.dispose() }
        }
}
