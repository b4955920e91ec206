/*
 * Exercises the sign_in method channel through MainActivity's engine messenger, and
 * SignInController's completion rules with hand-built parts. Replies arrive in Envelope objects
 * whose status stays null until they are answered. Idling the main looper lets the client's tasks
 * and the timeouts run. The last test plays SilentSignInCompletion against requestEpoch to show
 * which completions may still deliver a result.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import au.com.draretro.mobile.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInChannelTest {
    static final String CHANNEL = "au.com.draretro.mobile/sign_in";
    /**
     * This id ends in the Google client-id suffix that the channel accepts.
     */
    static final String ID = "42-abc.apps.googleusercontent.com";

    static Messenger messenger() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().engine.messenger;
    }

    /** Replies come after the client's task; the 10 s timeouts must not answer a second time. */
    @Test
    public void recoverSilentlyAndSignOutAnswerAfterTheClientsTask() {
        Messenger m = messenger();
        // The reply waits for the client's task, so its status is still null right after invoke.
        Envelope recover = m.invoke(CHANNEL, "recoverSilently", Collections.singletonMap("serverClientId", ID));
        assertNull(recover.status);
        shadowOf(getMainLooper()).idle();
        assertEquals("success", recover.status);
        assertNull(recover.value);
        Envelope signOut = m.invoke(CHANNEL, "signOut", null);
        assertNull(signOut.status);
        // Running past the 10 s timeout still leaves a single success reply.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("success", signOut.status);
        // A method the channel does not handle replies notImplemented.
        assertEquals("notImplemented", m.invoke(CHANNEL, "signIn", null).status);
    }

    /** Blank, missing and foreign ids answer null at once and are not kept, so signOut has nothing to do. */
    @Test
    public void idsNotEndingInTheGoogleSuffixAnswerNullAndAreNotKept() {
        Messenger m = messenger();
        for (Object args : Arrays.asList(null, Collections.singletonMap("serverClientId", "  "),
                Collections.singletonMap("serverClientId", "42.apps.example.com"))) {
            Envelope r = m.invoke(CHANNEL, "recoverSilently", args);
            assertEquals("success", r.status);
            assertNull(r.value);
        }
        assertEquals("success", m.invoke(CHANNEL, "signOut", null).status);
    }

    /** signOut moves the epoch on even without a stored id; a completion of an older epoch, or one after the timeout answered, stays silent. */
    @Test
    public void staleAndLateCompletionsDoNotAnswerWithTheResult() throws Exception {
        SignInController host = new SignInController(RuntimeEnvironment.getApplication());
        PendingTask found = new PendingTask();
        found.setResult("token");

        CompletionFlag flag = new CompletionFlag();
        Envelope current = new Envelope();
        // Epoch 0 matches the host's epoch, so the token is delivered.
        new SilentSignInCompletion(host, new TimeoutTask(flag, current, 1), 0, flag, current).onComplete(found);
        assertEquals("token", current.value);

        // signOut moves requestEpoch from 0 to 1 even though no id is stored.
        new DispatchingHandler(11, host).onMethodCall(new MethodCall("signOut", null, null), new Envelope());
        assertEquals(1, host.requestEpoch);
        CompletionFlag staleFlag = new CompletionFlag();
        Envelope stale = new Envelope();
        // This completion carries the old epoch 0, so it answers success with a null value.
        new SilentSignInCompletion(host, new TimeoutTask(staleFlag, stale, 1), 0, staleFlag, stale).onComplete(found);
        assertEquals("success", stale.status);
        assertNull(stale.value);

        CompletionFlag lateFlag = new CompletionFlag();
        Envelope late = new Envelope();
        TimeoutTask timeout = new TimeoutTask(lateFlag, late, 1);
        // The timeout runs first, so the completion that follows leaves the value unset.
        timeout.run();
        new SilentSignInCompletion(host, timeout, 1, lateFlag, late).onComplete(found);
        assertNull(late.value);
    }
}
