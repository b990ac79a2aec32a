package com.zalvitra.model;

import java.util.List;

import wb.j_2;
import wb.k_2;

import z3.S_2;

class CallScreenLoadCallback implements k_2<List<CallScreen>> {
    final CallScreenDataSource dataSource;
    final j_2 emitter;
    final Integer prevKey;
    final Integer nextKey;

    CallScreenLoadCallback(CallScreenDataSource callScreenDataSource, j_2 emitter, Integer prevKey, Integer nextKey) {
        this.dataSource = callScreenDataSource;
        this.emitter = emitter;
        this.prevKey = prevKey;
        this.nextKey = nextKey;
    }

    @Override
    public void b(xb.b_2 d) {

    }

    @Override
    public void onSuccess(List<CallScreen> items) {
        // An empty page sets no next key, which ends forward paging.
        this.emitter.onSuccess(new S_2.b_2.b_3<>(
                items, this.prevKey, items.size() == 0 ? null : this.nextKey
        ));
    }

    @Override
    public void onError(Throwable e) {
        // The failure is wrapped in an error result and sent through onSuccess, so the emitter
        // itself never errors.
        this.emitter.onSuccess(new S_2.b_2.a_2<>(e));
    }
}
