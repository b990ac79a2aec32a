/*
 * Receives one page of themes from the API and completes the paging load with it. An error is
 * turned into an error result instead of failing the Single.
 */
package com.zalvitra.model;

import java.util.List;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import androidx.paging.PagingSource;

class CallScreenLoadCallback implements SingleObserver<List<CallScreen>> {
    final CallScreenDataSource dataSource;
    final SingleEmitter emitter;
    final Integer prevKey;
    final Integer nextKey;

    CallScreenLoadCallback(CallScreenDataSource callScreenDataSource, SingleEmitter emitter, Integer prevKey, Integer nextKey) {
        this.dataSource = callScreenDataSource;
        this.emitter = emitter;
        this.prevKey = prevKey;
        this.nextKey = nextKey;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<CallScreen> items) {
        // An empty page sets the next key to null, which tells Paging that the end was reached.
        this.emitter.onSuccess(new PagingSource.LoadResult.Page<>(
                items, this.prevKey, items.size() == 0 ? null : this.nextKey
        ));
    }

    @Override
    public void onError(Throwable e) {
        // The error is emitted as a value, so Paging shows a load error state rather than
        // receiving a failed Single.
        this.emitter.onSuccess(new PagingSource.LoadResult.Error<>(e));
    }
}
