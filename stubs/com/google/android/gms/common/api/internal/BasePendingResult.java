// Stands in for Play services' BasePendingResult (play-services-base) in the form the project's
// code calls it: b() waits for the result and returns it.
package com.google.android.gms.common.api.internal;

import java.util.concurrent.CountDownLatch;

import unnamed.ApiResult;

public class BasePendingResult {
    private final CountDownLatch ready = new CountDownLatch(1);
    private volatile ApiResult result;

    public void setResult(ApiResult result) {
        this.result = result;
        ready.countDown();
    }

    public ApiResult b() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
