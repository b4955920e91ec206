/*
 * Checks how sign-in and authorization answers are routed and how related platform data is
 * converted, by recording what each receiver, handler or target gets into lists and asserting on
 * their contents and order. CredentialLauncherCallback either hands a ready token result to its
 * ResultReceiver, or launches a consent PendingIntent from CredentialManager's activity and parks
 * the receiver as pendingCallback, or answers an AuthorizeFailure.
 * CredentialManager.onActivityResult later passes the launched result to the parked receiver.
 * Other tests cover AppUtils' bundle-to-credential and error conversions, the messages
 * ServiceConnectionListener sends to a BaseGmsClient handler, parcel field layout, and connection
 * task runnables.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {
    /**
     * Credential type strings given to AppUtils.credentialFromBundle; RESTORE is the type whose
     * bad bundles throw instead of falling back to UnsupportedCredential.
     */
    static final String PK = "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL";
    static final String RESTORE = "androidx.credentials.TYPE_RESTORE_CREDENTIAL";

    /**
     * Builds a Bundle from alternating keys and values, so pairs needs an even length; an odd
     * length throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }

    /**
     * Reads the failure type of a received answer; anything that is not an AuthorizeFailure fails
     * the test with ClassCastException.
     */
    static AuthorizeFailureType code(Object answer) {
        return ((AuthorizeFailure) answer).type;
    }

    @Test
    public void authorizationDeliversTokensLaunchesTheResolutionOrAnswersWhyNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        ResultReceiver receiver = got::add;
        CredentialManager manager = new CredentialManager(activity);
        List<String> scopes = Collections.singletonList("email");
        PendingIntent intent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // No tokens but a PendingIntent: the answer that needs user consent, reused by several of
        // the cases below.
        AuthorizationResult needsConsent = new AuthorizationResult(null, null, scopes, intent);

        // The boolean decides whether a needed resolution may be launched; with tokens present
        // nothing is launched, and the receiver gets the token, code and scopes as a
        // PlatformAuthorizationResult.
        new CredentialLauncherCallback(manager, false, receiver).deliver(new AuthorizationResult("at", "code", scopes, null));
        assertEquals(new PlatformAuthorizationResult("at", "code", scopes), got.get(0));
        // Launching sends the intent sender with request code 53294 and parks the receiver on the
        // manager instead of answering, so got still holds one entry.
        new CredentialLauncherCallback(manager, true, receiver).deliver(needsConsent);
        assertEquals(53294, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertSame(receiver, manager.pendingCallback);
        assertEquals(1, got.size());
        // If starting the intent sender throws, the receiver is answered at once and the parked
        // receiver is cleared.
        shadowOf(activity).setThrowIntentSenderException(true);
        new CredentialLauncherCallback(manager, true, receiver).deliver(needsConsent);
        assertEquals(AuthorizeFailureType.PENDING_INTENT_EXCEPTION, code(got.get(1)));
        assertNull(manager.pendingCallback);
        // With no activity to launch from, the answer is NO_ACTIVITY.
        manager.activity = null;
        new CredentialLauncherCallback(manager, true, receiver).deliver(needsConsent);
        assertEquals(AuthorizeFailureType.NO_ACTIVITY, code(got.get(2)));
        // The activity is still null here, yet the answer is UNAUTHORIZED, so the launch flag is
        // checked before the activity.
        new CredentialLauncherCallback(manager, false, receiver).deliver(needsConsent);
        assertEquals(AuthorizeFailureType.UNAUTHORIZED, code(got.get(3)));
        // An error reaching DispatchingHandler becomes an AUTHORIZE_FAILURE that carries the
        // exception's message.
        new DispatchingHandler(0, receiver).onError(new IllegalStateException("offline"));
        assertEquals(AuthorizeFailureType.AUTHORIZE_FAILURE, code(got.get(4)));
        assertEquals("offline", ((AuthorizeFailure) got.get(4)).message);
    }

    @Test
    public void aLaunchedResolutionsResultReachesTheWaitingReceiverOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        CredentialManager manager = new CredentialManager(activity);
        PendingIntent intent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        CredentialLauncherCallback launch = new CredentialLauncherCallback(manager, true, got::add);
        // The launched activity's reply: the token and granted scopes travel as intent extras, and
        // no code extra is set.
        Intent answer = new Intent().putExtra("accessToken", "at").putStringArrayListExtra("grantedScopes", new ArrayList<>(List.of("email")));

        launch.deliver(new AuthorizationResult(null, null, List.of(), intent));
        // A result for another request code is not claimed and reaches no receiver.
        assertFalse(manager.onActivityResult(9021, Activity.RESULT_OK, answer));
        assertTrue(manager.onActivityResult(53294, Activity.RESULT_OK, answer));
        // The parked receiver is cleared on first delivery, so a repeat of the same result is not
        // claimed.
        assertFalse(manager.onActivityResult(53294, Activity.RESULT_OK, answer));
        // The missing code extra reads back as null in the delivered result.
        assertEquals(List.of(new PlatformAuthorizationResult("at", null, List.of("email"))), got);
        // Each relaunch parks the receiver again; a cancelled result and an OK result with no
        // extras both answer API_EXCEPTION, and the final count of three shows that each launch
        // was answered exactly once.
        launch.deliver(new AuthorizationResult(null, null, List.of(), intent));
        manager.onActivityResult(53294, Activity.RESULT_CANCELED, null);
        launch.deliver(new AuthorizationResult(null, null, List.of(), intent));
        manager.onActivityResult(53294, Activity.RESULT_OK, new Intent());
        assertEquals(AuthorizeFailureType.API_EXCEPTION, code(got.get(1)));
        assertEquals(AuthorizeFailureType.API_EXCEPTION, code(got.get(2)));
        assertEquals(3, got.size());
    }

    @Test
    public void credentialsFromBundlesFallBackToUnsupportedButRestoreErrorsThrow() {
        // A public key type with parseable response JSON becomes a PublicKeyCredential of kind 2,
        // while malformed JSON on the next line gives UnsupportedCredential rather than an
        // exception.
        PublicKeyCredential key = (PublicKeyCredential) AppUtils.credentialFromBundle(PK, bundle("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", "{\"id\":1}"));
        assertEquals(2, key.kind);
        assertTrue(AppUtils.credentialFromBundle(PK, bundle("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", "{")) instanceof UnsupportedCredential);
        String password = "android.credentials.TYPE_PASSWORD_CREDENTIAL";
        // A password bundle needs both id and password: the password comes back as the value, and
        // without the id the result falls back to UnsupportedCredential.
        assertEquals("pw", ((PublicKeyCredential) AppUtils.credentialFromBundle(password, bundle("androidx.credentials.BUNDLE_KEY_ID", "me", "androidx.credentials.BUNDLE_KEY_PASSWORD", "pw"))).value);
        assertTrue(AppUtils.credentialFromBundle(password, bundle("androidx.credentials.BUNDLE_KEY_PASSWORD", "pw")) instanceof UnsupportedCredential);
        Bundle digital = new Bundle();
        // The request JSON is stored as bytes in CharsetHolder.charset and must decode back
        // unchanged, including the non-ASCII character.
        digital.putByteArray("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", "{\"a\":\"é\"}".getBytes(CharsetHolder.charset));
        assertEquals("{\"a\":\"é\"}", ((PublicKeyCredential) AppUtils.credentialFromBundle("androidx.credentials.TYPE_DIGITAL_CREDENTIAL", digital)).value);
        assertTrue(AppUtils.credentialFromBundle("other", new Bundle()) instanceof UnsupportedCredential);

        // Restore credentials do not fall back: a missing response throws NoCredentialException,
        // an empty or non-JSON response throws IllegalArgumentException, and "{}" is accepted with
        // the type kept.
        assertThrows(NoCredentialException.class, () -> AppUtils.credentialFromBundle(RESTORE, new Bundle()));
        for (String bad : new String[]{"", "not json"}) {
            assertThrows(IllegalArgumentException.class, () -> AppUtils.credentialFromBundle(RESTORE, bundle("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE", bad)));
        }
        assertEquals(RESTORE, AppUtils.credentialFromBundle(RESTORE, bundle("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE", "{}")).type);

        // For a create exception the type becomes its create type string, a slash and the DOM
        // error name; a get exception keeps the same DomError object; any other exception type
        // throws UnknownTypeException.
        DomError domError = new DomError("NotAllowedError");
        assertEquals("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/NotAllowedError",
                ((CreateDomException) AppUtils.toCredentialException(domError, "m", new CreateDomException("x", "y"))).type);
        assertSame(domError, ((GetDomException) AppUtils.toCredentialException(domError, "m", new GetDomException(null, "y"))).domError);
        assertThrows(UnknownTypeException.class, () -> AppUtils.toCredentialException(domError, "m", new Exception()));
    }

    @Test
    public void serviceConnectionEventsReachTheClientsHandlerWithTheirCodes() {
        List<int[]> codes = new ArrayList<>();
        List<Object> objects = new ArrayList<>();
        // The callback records what, arg1 and arg2 of each message and keeps its obj, so the order
        // and codes can be checked once the looper has run.
        BaseGmsClient client = new BaseGmsClient(new Handler(getMainLooper(), msg -> {
            codes.add(new int[]{msg.what, msg.arg1, msg.arg2});
            return objects.add(msg.obj);
        }));
        // The first message carries arg1 3 before client.m is set, so that value follows client.v;
        // later messages carry the listener's 7 instead.
        client.v.set(3);
        ServiceConnectionListener listener = new ServiceConnectionListener(client, 7);
        // A null binder posts one message per call; its what is 4 before client.m is 3 and 5
        // after, and the second call sets client.t.
        listener.onServiceConnected(null, null);
        client.m = 3;
        listener.onServiceConnected(null, null);
        assertTrue(client.t);
        // For a plain Binder, the client's h answers asBinder with that same binder.
        Binder binder = new Binder();
        listener.onServiceConnected(null, binder);
        assertSame(binder, client.h.asBinder());
        Binder local = new Binder();
        ServiceBrokerProxy broker = new ServiceBrokerProxy(local);
        // attachInterface makes queryLocalInterface return broker for this descriptor, and the
        // client then keeps broker itself.
        local.attachInterface(broker, "com.google.android.gms.common.internal.IGmsServiceBroker");
        listener.onServiceConnected(null, local);
        assertSame(broker, client.h);
        // Disconnecting clears client.h; its message, like the others, waits in the main looper
        // until idle() runs it.
        listener.onServiceDisconnected(null);
        assertNull(client.h);
        shadowOf(getMainLooper()).idle();
        // Both non-null binders post what 7 with arg2 -1, the disconnect posts 6 with arg2 1, and
        // the third message's obj is a ConnectionCallback for this client.
        assertArrayEquals(new int[][]{{4, 3, 16}, {5, 3, 16}, {7, 7, -1}, {7, 7, -1}, {6, 7, 1}}, codes.toArray(new int[0][]));
        assertSame(client, ((ConnectionCallback) objects.get(2)).client);
    }

    @Test
    public void parcelsReadBackInTheirFieldOrder() {
        Parcel parcel = Parcel.obtain();
        // The object is built with values 3 and 4 and a one-byte payload; the reads below check
        // the raw ints in the order they were written.
        new SizedParcelable(3, 4, new ParcelPayload(new byte[]{9})).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The object opens with an int whose high 16 bits are all ones and whose low 16 bits are
        // 20293; the int after it is read past unchecked.
        assertEquals(0xFFFF0000 | 20293, parcel.readInt());
        parcel.readInt();
        // Each int field is a header with 4 in its high 16 bits and 2, then 3, in its low bits,
        // followed by its value; the payload's header has all ones in its high half, like the
        // opening header.
        assertArrayEquals(new int[]{4 << 16 | 2, 3, 4 << 16 | 3, 4, 0xFFFF0000 | 4}, new int[]{parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()});
        // Rewinding to the start lets CREATOR read the object back; height takes the second
        // constructor value, 4.
        parcel.setDataPosition(0);
        SizedParcelable sized = SizedParcelable.CREATOR.createFromParcel(parcel);
        assertEquals(4, sized.height);
        assertArrayEquals(new byte[]{9}, sized.payload.bytes);

        // Every field but values is set, so the round trip shows that an unset values field reads
        // back as null while the others keep their content.
        RequestParcel request = new RequestParcel();
        request.keys = new ArrayList<>(Arrays.asList("k"));
        request.items = new ParcelItem[]{new ParcelItem("i")};
        request.version = 2;
        request.label = "l";
        request.extras = new ArrayList<>(Arrays.asList(new ParcelItem("e")));
        parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RequestParcel back = RequestParcel.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("k"), back.keys);
        assertNull(back.values);
        assertEquals("i", back.items[0].name);
        assertEquals(2, back.version);
        assertEquals("l", back.label);
        assertEquals("e", ((ParcelItem) back.extras.get(0)).name);
    }

    @Test
    public void clientTasksRetrySuspendConnectAndSignOut() {
        List<String> reasons = new ArrayList<>();
        ClientConnectionManager manager = new ClientConnectionManager(reasons::add);
        // Task code 8 connects the manager, and the deferred runnable that follows suspends it
        // with cause 2.
        new TaskRunnable(8, manager).run();
        assertTrue(manager.connected);
        new DeferredRunnable(2, 2, manager).run();
        assertEquals(2, manager.suspendedCause);
        // Code 9 through a ConnectionRef disconnects with a reason ending in the signed-out text;
        // code 10 reports status 4 to the callbacks holder.
        new TaskRunnable(9, new ConnectionRef(manager)).run();
        assertTrue(reasons.get(0).endsWith(" disconnecting because it was signed out."));
        List<ConnectionStatus> reports = new ArrayList<>();
        new TaskRunnable(10, new ConnectionCallbacksHolder(reports::add)).run();
        assertEquals(4, reports.get(0).code);
        int[] pending = {0};
        // Given a broker proxy and a Runnable, the task runs the Runnable exactly once.
        new TaskRunnable(new ServiceBrokerProxy(new Binder()), () -> pending[0]++).run();
        assertEquals(1, pending[0]);
        int[] retried = {0};
        // The run is timed because the deferred runnable blocks the calling thread for at least
        // half a second and then hands its first value, 5, to the RetryTarget.
        long start = System.nanoTime();
        new DeferredRunnable(5, 1, (RetryTarget) request -> retried[0] = request).run();
        assertEquals(5, retried[0]);
        assertTrue(System.nanoTime() - start >= 500_000_000L);
    }
}
