/*
 * Adapts one object to six callback interfaces, with kind choosing how target is cast and used
 * where a method serves more than one role. deliver routes a value to a consumer or to a
 * credential helper, and onMethodCall answers method-channel calls for either sign-in (kind 11) or
 * compass heading. The other methods each treat target as one fixed type: a class array, a result
 * receiver, a snapshot continuation, a cluster renderer or a nested handler. Both fields are
 * final, so every call reads the same kind and target given at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import au.com.draretro.mobile.MainActivity;

import java.io.ByteArrayOutputStream;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchingHandler implements ResultCallback, MarkerClickListener, FailureListener, ViewPredicate, MethodCallHandler, MessageReply {
    /**
     * Selects the branch in deliver and onMethodCall, and every other method ignores it.
     */
    public final int kind;
    /**
     * Its runtime type must match what the called method casts it to, or that cast throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchingHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void deliver(Object arg) {
        // Kinds 0 and 1 run the same code, and kinds 2 and 3 pass the target and value to
        // credential helpers. Every other kind, for example 4, treats target as a ResultConsumer.
        switch (kind) {
            case 0: {
                ValueConsumer owner = (ValueConsumer) target;
                owner.accept(arg);
                break;
            }
            case 1: {
                ValueConsumer owner = (ValueConsumer) target;
                owner.accept(arg);
                break;
            }
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((CredentialCallbackHolder) target, arg);
                break;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((CredentialRequestHolder) target, arg);
                break;
            default: {
                ResultConsumer owner = (ResultConsumer) target;
                owner.accept(arg);
                break;
            }
        }
    }

    @Override
    public boolean matchesViewType(View view) {
        Class[] classes = (Class[]) target;
        // Returns true at the first class the view is an instance of. An empty array, or a null
        // view, gives false.
        for (Class clazz : classes) {
            if (clazz.isInstance(view))
                return true;
        }
        return false;
    }

    @Override
    public void onError(Exception error) {
        ResultReceiver receiver = (ResultReceiver) target;
        // Only the exception's message is kept, so an exception with no message passes null on.
        ResultUtils.deliverFailure(receiver, new AuthorizeFailure(AuthorizeFailureType.AUTHORIZE_FAILURE, error.getMessage(), null));
    }

    public void resumeWithPng(Bitmap bitmap) {
        ResumeTarget continuation = (SnapshotContinuation) target;
        // A null bitmap resumes the continuation with a failure instead of bytes, so the resumed
        // side must handle either result.
        if (bitmap == null) {
            CodedException error = new CodedException("Snapshot failure", "Unable to take snapshot", null);
            continuation.resumeWith(new FailureResult(error));
            return;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] bytes = output.toByteArray();
        // The bitmap is recycled only after its PNG bytes are copied out, so no one may use it
        // once this method returns.
        bitmap.recycle();
        continuation.resumeWith(bytes);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        ClusterRenderer renderer = (ClusterRenderer) target;
        MapState listener = renderer.onClusterClick;
        if (listener != null) {
            // The clicked marker is used as the key into the renderer's reverse cache to find its
            // cluster, and this happens only when a cluster listener is set.
            Cluster cluster = (Cluster) renderer.clusterMarkerIndex.reverseCache.get(marker);
            listener.onClusterClick(cluster);
        }
        // Returns false in every case, whether or not a listener was set.
        return false;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (kind) {
            case 11: {
                SignInController host = (SignInController) target;
                // Static read kept for its class-initialisation side effect.
                int classInit = MainActivity.NO_VALUE;
                call.getClass();
                String method = call.method;
                String serverClientId = (String) call.argument("serverClientId");
                Handler handler = host.handler;
                // Only signOut and recoverSilently are handled, and any other method name is
                // answered with notImplemented.
                if (!method.equals("signOut"))
                    if (!method.equals("recoverSilently")) {
                        result.notImplemented();
                    } else if (serverClientId == null || StringsKt.isBlank(serverClientId) || !serverClientId.endsWith(".apps.googleusercontent.com")) {
                        result.success(null);
                    } else {
                        // The id is stored before the request, so a later signOut can use it even
                        // if this attempt fails.
                        host.serverClientId = serverClientId;
                        // The completion gets the epoch as it was when this attempt began, and a
                        // signOut in between increments the host's value.
                        long epoch = host.requestEpoch;
                        // The same flag goes to the timeout task and the completion callback. The
                        // catch block below answers only while the flag is unset, and it sets the
                        // flag when it does.
                        CompletionFlag complete = new CompletionFlag();
                        TimeoutTask timeout = new TimeoutTask(complete, result, 1);
                        // Posted before the request starts, so the timeout task is queued 10000 ms
                        // ahead even if the request never completes.
                        handler.postDelayed(timeout, 10000L);
                        try {
                            PendingTask client = host.clientFor(serverClientId).silentSignIn();
                            SilentSignInCompletion callback = new SilentSignInCompletion(host, timeout, epoch, complete, result);
                            client.getClass();
                            TaskExecutor executor = ExecutorProvider.DEFAULT;
                            CompletionRegistration task = new CompletionRegistration(executor, callback);
                            client.listeners.add(task);
                            client.notifyListeners();
                        } catch (Exception ignore) {
                            handler.removeCallbacks(timeout);
                            if (!complete.done) {
                                complete.done = true;
                                result.success(null);
                            }
                        }
                    }
                else {
                    // Incremented first, even when no id is stored, so any silent sign-in begun
                    // earlier holds an epoch smaller than the host's.
                    host.requestEpoch += 1;
                    String clientId = host.serverClientId;
                    // With no id saved by an earlier recoverSilently there is no client to sign
                    // out, so it answers null at once.
                    if (clientId == null) {
                        result.success(null);
                    } else {
                        CompletionFlag complete = new CompletionFlag();
                        // Uses the same timeout and single-answer pattern as recoverSilently, but
                        // passes 0 to the timeout task instead of 1.
                        TimeoutTask timeout = new TimeoutTask(complete, result, 0);
                        handler.postDelayed(timeout, 10000L);
                        try {
                            PendingTask client = host.clientFor(clientId).signOut();
                            SignOutCompletion callback = new SignOutCompletion(host, timeout, complete, result);
                            client.getClass();
                            TaskExecutor executor = ExecutorProvider.DEFAULT;
                            CompletionRegistration task = new CompletionRegistration(executor, callback);
                            client.listeners.add(task);
                            client.notifyListeners();
                        } catch (Exception ignore) {
                            handler.removeCallbacks(timeout);
                            if (!complete.done) {
                                complete.done = true;
                                result.success(null);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                MapHeadingStreamHandler listener = (MapHeadingStreamHandler) target;
                call.getClass();
                String method = call.method;
                if (method.equals("available")) {
                    boolean available = false;
                    // Sensors count only when isTrackingPackage accepts the activity. Because &&
                    // binds tighter than ||, a compass sensor alone is enough, and otherwise both
                    // gyroscope and game rotation vector are needed, so a gyroscope alone gives
                    // false.
                    if (AppUtils.isTrackingPackage(listener.activity)) {
                        available = (listener.compassSensor != null || listener.gyroscopeSensor != null && listener.gameRotationVectorSensor != null);
                    }
                    result.success(available);
                } else if (method.equals("reference")) {
                    // The raw arguments go to updateLocation unchecked, and the call is answered
                    // with null.
                    listener.updateLocation(call.arguments);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                break;
            }
        }
    }

    @Override
    public void onKeyEventHandled(Object response) {
        // The target is a second DispatchingHandler whose own target is the key-event callback, so
        // both casts must hold.
        DispatchingHandler handler = (DispatchingHandler) target;
        boolean handled = false;
        // A null reply, or one without a boolean handled field, reports false, and the JSON error
        // is only logged.
        if (response != null) {
            try {
                handled = ((JSONObject) response).getBoolean("handled");
            } catch (JSONException error) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + error);
            }
        }
        KeyEventHandledCallback callback = (KeyEventHandledCallback) handler.target;
        callback.onHandled(handled);
    }
}
