/*
 * Runnable whose kind field picks the job: kind 0 checks a copied list, kind 1 sleeps and then
 * calls retry on a RetryTarget, and any other kind passes arg to a ClientConnectionManager's
 * handleSuspended.
 */
package unnamed;

import java.util.ArrayList;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final int arg;

    /**
     * Always builds a kind 0 task, and the list is copied, so later changes to the caller's list
     * are not seen by run.
     */
    public DeferredRunnable(ArrayList list, int arg, Throwable unused) {
        kind = 0;
        payload = new ArrayList<>(list);
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) payload;
                int size = list.size();
                // Both branches act alike: a non-empty list has its first element null-checked
                // through getClass and then reaches Checks.fail, while an empty list does nothing.
                if (arg != 1) {
                    if (size > 0) {
                        list.get(0).getClass();
                        Checks.fail();
                    }
                } else if (size > 0) {
                    list.get(0).getClass();
                    Checks.fail();
                }
                break;
            }
            case 1: {
                // Waits a random 0.5 to 1 second before retrying.
                try {
                    Thread.sleep((long) (Math.random() * 500.0 + 500.0));
                } catch (InterruptedException ignore) {
                }
                RetryTarget target = (RetryTarget) payload;
                target.retry(arg);
                break;
            }
            default: {
                ClientConnectionManager client = (ClientConnectionManager) payload;
                client.handleSuspended(arg);
                break;
            }
        }
    }

    public DeferredRunnable(int arg, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }
}
