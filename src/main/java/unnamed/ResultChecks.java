package unnamed;

import kotlin.ResultKt;

public final class ResultChecks {
    /** Throws the failure a continuation was resumed with; a value passes. */
    public static void verify(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
