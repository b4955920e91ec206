/*
 * Walks the sign-in and Play services plumbing on a plain Robolectric activity. A
 * CredentialManager first answers authorization results: tokens given directly, a consent
 * PendingIntent launched and answered through onActivityResult, a cancelled answer, a launch that
 * throws, a callback made with false, no activity, and an error. Credential bundles of several
 * types are then converted and a DOM error is mapped. Last come service-connection events, parcel
 * round trips, connection tasks and the sign-in hub activity.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.ClientConnectionManager;
import unnamed.ConnectionCallbacksHolder;
import unnamed.ConnectionRef;
import unnamed.CreateDomException;
import unnamed.CredentialLauncherCallback;
import unnamed.CredentialManager;
import unnamed.DomError;
import unnamed.DeferredRunnable;
import unnamed.DispatchingHandler;
import unnamed.ParcelItem;
import unnamed.ParcelPayload;
import unnamed.PublicKeyCredential;
import unnamed.RequestParcel;
import unnamed.ResultReceiver;
import unnamed.RetryTarget;
import unnamed.ServiceConnectionListener;
import unnamed.SignInHubTask;
import unnamed.SizedParcelable;
import unnamed.TaskRunnable;

/** Authorization, credentials and Play services client plumbing: mvn -q test -Dtest=SignInExample */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {
    @Test
    public void run() throws Exception {
        // Authorization answers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager holds the activity used to launch consent and, as pendingCallback, the
        // receiver waiting on the answer.
        CredentialManager manager = new CredentialManager(activity);
        ResultReceiver print = answer -> System.out.println("authorization answered: " + answer);
        PendingIntent consent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // This result carries tokens and no PendingIntent; the next carries only the consent
        // intent, whose launch is read back from the shadow's last intent sender request.
        new CredentialLauncherCallback(manager, true, print).deliver(new AuthorizationResult("access-token", "auth-code", Arrays.asList("email", "profile"), null));
        new CredentialLauncherCallback(manager, true, print).deliver(new AuthorizationResult(null, null, Collections.emptyList(), consent));
        // pendingCallback being print shows the receiver is kept until the activity result
        // arrives.
        System.out.println("resolution launched for request " + shadowOf(activity).getLastIntentSenderRequest().requestCode + ", waiting: " + (manager.pendingCallback == print));
        // The Flutter host hands activity results on to its plugins; here the example plays the host.
        Intent answered = new Intent().putExtra("accessToken", "consented-token").putExtra("serverAuthCode", "consented-code")
                .putStringArrayListExtra("grantedScopes", new ArrayList<>(Arrays.asList("email", "profile")));
        // The host role passes the result with RESULT_OK and extras for the access token, server
        // auth code and granted scopes.
        manager.onActivityResult(53294, Activity.RESULT_OK, answered);
        new CredentialLauncherCallback(manager, true, print).deliver(new AuthorizationResult(null, null, Collections.emptyList(), consent));
        // A second consent launch is answered with RESULT_CANCELED and no data.
        manager.onActivityResult(53294, Activity.RESULT_CANCELED, null);
        // From here the shadow makes launching an intent sender throw, so the next delivery goes
        // down the failed-launch path.
        shadowOf(activity).setThrowIntentSenderException(true);
        new CredentialLauncherCallback(manager, true, print).deliver(new AuthorizationResult(null, null, Collections.emptyList(), consent));
        // The same consent result with the flag false, and then with the manager's activity
        // cleared, exercise the remaining branches.
        new CredentialLauncherCallback(manager, false, print).deliver(new AuthorizationResult(null, null, Collections.emptyList(), consent));
        manager.activity = null;
        new CredentialLauncherCallback(manager, true, print).deliver(new AuthorizationResult(null, null, Collections.emptyList(), consent));
        // Delivers an exception to the receiver through the dispatching handler.
        new DispatchingHandler(0, print).onError(new Exception("network unreachable"));

        // Credentials from bundles.
        Bundle key = new Bundle();
        // Each Bundle below carries the keys for one credential type; types[i] is converted with
        // data[i], so the two arrays must keep the same length and order.
        key.putString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", "{\"id\":\"abc\"}");
        Bundle password = new Bundle();
        password.putString("androidx.credentials.BUNDLE_KEY_ID", "warden@example.com");
        password.putString("androidx.credentials.BUNDLE_KEY_PASSWORD", "secret");
        Bundle digital = new Bundle();
        digital.putByteArray("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", "{\"protocol\":\"openid4vp\"}".getBytes("UTF-8"));
        Bundle restore = new Bundle();
        restore.putString("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE", "not json");
        String[] types = {"androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", "android.credentials.TYPE_PASSWORD_CREDENTIAL", "androidx.credentials.TYPE_DIGITAL_CREDENTIAL", "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", "com.example.OTHER", "androidx.credentials.TYPE_RESTORE_CREDENTIAL", "androidx.credentials.TYPE_RESTORE_CREDENTIAL"};
        // The empty bundles and the restore response that is not JSON exercise inputs missing
        // their keys or holding bad data; any exception is printed by the catch and the loop goes
        // on.
        Bundle[] data = {key, password, digital, new Bundle(), new Bundle(), new Bundle(), restore};
        for (int i = 0; i < types.length; i++) {
            try {
                Object credential = AppUtils.credentialFromBundle(types[i], data[i]);
                String value = credential instanceof PublicKeyCredential ? " kind " + ((PublicKeyCredential) credential).kind + " value " + ((PublicKeyCredential) credential).value : "";
                System.out.println(types[i] + " -> " + credential.getClass().getSimpleName() + value);
            } catch (Exception e) {
                System.out.println(types[i] + " -> " + e);
            }
        }
        DomError domError = new DomError("NotAllowedError");
        // A NotAllowedError DOM error, a message and a template CreateDomException go in; the
        // printed type is read from the returned exception.
        System.out.println("create DOM error -> " + ((CreateDomException) AppUtils.toCredentialException(domError, "user cancelled", new CreateDomException("t", "m"))).type);

        // Client plumbing: service connection events, parcels, tasks.
        BaseGmsClient client = new BaseGmsClient(new Handler(getMainLooper(), msg -> {
            // The handler stands in for the client's own message handling and prints each message
            // posted to it.
            System.out.println("client handler got message " + msg.what + " (" + msg.arg1 + ", " + msg.arg2 + ") " + msg.obj);
            return true;
        }));
        ServiceConnectionListener connection = new ServiceConnectionListener(client, 1);
        // Connected with a null binder, then with a Binder, then disconnected; idle() below lets
        // any messages posted to the handler run and print.
        connection.onServiceConnected(null, null);
        connection.onServiceConnected(null, new Binder());
        connection.onServiceDisconnected(null);
        shadowOf(getMainLooper()).idle();

        Parcel parcel = Parcel.obtain();
        // Writes a 640x480 SizedParcelable with a three-byte payload; the position is reset to 0
        // before both the raw word dump and the CREATOR read.
        new SizedParcelable(640, 480, new ParcelPayload(new byte[]{1, 2, 3})).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StringBuilder words = new StringBuilder();
        // Object header and size, width and height with their field headers, then the payload's header and size.
        for (int i = 0; i < 8; i++) words.append(String.format("%08x ", parcel.readInt()));
        parcel.setDataPosition(0);
        // Reading from position 0 again rebuilds the object from the same bytes the word dump
        // showed.
        SizedParcelable sized = SizedParcelable.CREATOR.createFromParcel(parcel);
        System.out.println("sized parcel words: " + words + "-> " + sized.width + "x" + sized.height + " payload " + Arrays.toString(sized.payload.bytes));
        RequestParcel requestParcel = new RequestParcel();
        requestParcel.keys = new ArrayList<>(Arrays.asList("scope"));
        requestParcel.items = new ParcelItem[]{new ParcelItem("item")};
        requestParcel.version = 3;
        requestParcel.label = "label";
        parcel = Parcel.obtain();
        // A RequestParcel with one key, one item, version 3 and a label is written and read back
        // to check that each field survives.
        requestParcel.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RequestParcel back = RequestParcel.CREATOR.createFromParcel(parcel);
        System.out.println("request parcel back: keys " + back.keys + " items " + back.items[0].name + " version " + back.version + " label " + back.label);

        ClientConnectionManager connections = new ClientConnectionManager(reason -> System.out.println("disconnect: " + reason));
        // The connected and suspendedCause fields printed after each run show what the runnable
        // did to connections.
        new TaskRunnable(8, connections).run();
        System.out.println("connected: " + connections.connected);
        new DeferredRunnable(1, 2, connections).run();
        System.out.println("suspended, cause " + connections.suspendedCause + ", connected: " + connections.connected);
        new TaskRunnable(9, new ConnectionRef(connections)).run();
        new TaskRunnable(10, new ConnectionCallbacksHolder(status -> System.out.println("binding reported code " + status.code))).run();
        long start = System.currentTimeMillis();
        // The retry target prints the time since start, showing any delay before the request is
        // retried.
        new DeferredRunnable(7, 1, (RetryTarget) r -> System.out.println("retried request " + r + " after " + (System.currentTimeMillis() - start) + " ms")).run();

        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class).setup().get();
        // SignInHubTask runs with 0 and then 1 on the same hub; the isFinishing printed after each
        // shows its effect.
        new SignInHubTask(hub, 0).run();
        System.out.println("hub options menu invalidated; finishing: " + hub.isFinishing());
        new SignInHubTask(hub, 1).run();
        System.out.println("hub after back press; finishing: " + hub.isFinishing());
    }
}
