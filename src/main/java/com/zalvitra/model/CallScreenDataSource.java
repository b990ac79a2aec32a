/*
 * Loads call-screen themes of one category, page by page, for the Paging library. Each page is
 * fetched from the network API, and the reply goes to CallScreenLoadCallback, which completes the
 * load as a page or an error.
 */
package com.zalvitra.model;

import android.content.Context;

import network.ApiClient;
import network.CallScreenService;

import io.reactivex.rxjava3.core.Single;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;

public class CallScreenDataSource extends androidx.paging.rxjava3.RxPagingSource<Integer, CallScreen> {

    CallScreenService api;
    public String categoryId;

    public CallScreenDataSource(Context context, String categoryId) {
        this.categoryId = categoryId;
        this.api = ApiClient.getInstance(context).create(CallScreenService.class);
    }

    @Override
    public Single<PagingSource.LoadResult<Integer, CallScreen>> loadSingle(PagingSource.LoadParams<Integer> params) {
        return Single.create(emitter -> {
            // The first load has no key and starts at page 0, which has no previous page. For
            // example, page 3 gives a previous key of 2 and a next key of 4.
            Integer page = params.getKey();
            if (page == null)
                page = 0;

            Integer prevKey = page == 0 ? null : page - 1;
            Integer nextKey = page + 1;
            api.getCallScreens(categoryId, page, params.getLoadSize()).subscribe(
                    new CallScreenLoadCallback(this, emitter, prevKey, nextKey));
        });
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, CallScreen> state) {
        // Returning null makes a refresh start again from page 0.
        return null;
    }
}
