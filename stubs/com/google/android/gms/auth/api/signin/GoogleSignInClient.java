// Stands in for Play services' GoogleSignInClient (play-services-auth), whose tasks are the
// project's PendingTask. There is no account on this device: silent sign-in fails with
// SIGN_IN_REQUIRED, and sign-out succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import unnamed.PendingTask;

public final class GoogleSignInClient {
    public final Context context;
    public final String serverClientId;

    public GoogleSignInClient(Context context, String serverClientId) {
        this.context = context;
        this.serverClientId = serverClientId;
    }

    public PendingTask silentSignIn() {
        PendingTask task = new PendingTask();
        task.setException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return task;
    }

    public PendingTask signOut() {
        PendingTask task = new PendingTask();
        task.setResult(null);
        return task;
    }
}
