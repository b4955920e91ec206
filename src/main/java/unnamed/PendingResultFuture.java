/*
 * Adapts a BasePendingResult to ResultFuture, delegating getResult to the wrapped object.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultFuture extends ResultFuture {
    public final BasePendingResult pendingResult;

    public PendingResultFuture(BasePendingResult pendingResult) {
        super();
        this.pendingResult = pendingResult;
    }

    @Override
    public ApiResult getResult() {
        return this.pendingResult.b();
    }
}
