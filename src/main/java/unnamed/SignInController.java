package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * State of the sign-in channel: the main-thread handler its timeouts run on, the client id of the
 * last silent sign-in, and the epoch that signOut moves on so that older completions answer null.
 */
public final class SignInController {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String serverClientId;
    public long requestEpoch;

    public SignInController(Context context) {
        this.context = context;
    }

    public GoogleSignInClient clientFor(String serverClientId) {
        return new GoogleSignInClient(context, serverClientId);
    }
}
