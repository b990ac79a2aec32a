package com.zalvitra.model;

import android.content.Context;

import network.ApiClient;
import network.CallScreenService;

import wb.i_2;

import z3.S_2;
import z3.T_2;

public class CallScreenDataSource extends A3.a_2<Integer, CallScreen> {

    CallScreenService api;
    public String categoryId;

    public CallScreenDataSource(Context context, String categoryId) {
        this.categoryId = categoryId;
        this.api = ApiClient.getInstance(context).b(CallScreenService.class);
    }

    /**
     * A missing key means the first page, 0. Example: page 2 gives prevKey 1 and nextKey 3; page 0
     * has no prevKey.
     */
    @Override
    public i_2<S_2.b_2<Integer, CallScreen>> h(S_2.a_2<Integer> params) {
        return i_2.b(emitter -> {
            Integer page = params.a();
            if (page == null)
                page = 0;

            Integer prevKey = page == 0 ? null : page - 1;
            Integer nextKey = page + 1;
            api.getCallScreens(categoryId, page, params.b()).a(
                    new CallScreenLoadCallback(this, emitter, prevKey, nextKey));
        });
    }

    @Override
    public Integer c(T_2<Integer, CallScreen> state) {
        return null;
    }
}
