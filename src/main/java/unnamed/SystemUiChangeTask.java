package unnamed;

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
        int systemUiVisibility = this.flags & 4;
        MethodCall methodCall = this.host.plugin.platformChannel;
        if (systemUiVisibility == 0) {
            ((EventChannel) methodCall.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{true}), null);
        } else {
            ((EventChannel) methodCall.channel).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{false}), null);
        }
    }
}
