// Stands in for paging-runtime's LiveData helpers (androidx.paging.PagingLiveData, not served): built
// on paging-common's Flow API and lifecycle-livedata-ktx.
@file:JvmName("PagingLiveData")

package androidx.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineScope

/** The pager's stream of PagingData as LiveData. */
val <Key : Any, Value : Any> Pager<Key, Value>.liveData: LiveData<PagingData<Value>>
    get() = flow.asLiveData()

/** Keeps the loaded pages in [scope], so a new observer gets them again instead of reloading. */
fun <T : Any> LiveData<PagingData<T>>.cachedIn(scope: CoroutineScope): LiveData<PagingData<T>> =
    asFlow().cachedIn(scope).asLiveData()
