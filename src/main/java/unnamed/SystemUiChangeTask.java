/*
 * Reports fullscreen state over the platform channel. It sends SystemChrome.systemUIChange with
 * [true] when the SYSTEM_UI_FLAG_FULLSCREEN bit is clear in flags, and [false] when it is set.
 */
package unnamed;

import android.view.View;

import java.util.Arrays;

public final class SystemUiChangeTask implements Runnable {
    public final SystemUiListener host;
    public final int flags;

    public SystemUiChangeTask(SystemUiListener host, int flags) {
        this.host = host;
        this.flags = flags;
    }

    @Override
    public final void run() {
        // Only the fullscreen bit is kept, so other flag bits never change the outcome. For
        // example, flags of 0 send true.
        int systemUiVisibility = this.flags & View.SYSTEM_UI_FLAG_FULLSCREEN;
        MethodCall methodCall = this.host.engine.platformChannel;
        if (systemUiVisibility == 0) {
            // A null result callback means no reply is handled.
            methodCall.channel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{true}), null);
        } else {
            methodCall.channel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{false}), null);
        }
    }
}
