package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Static failure helpers, and kind 22: the PDF viewer toolbar's insets listener.
 */
public final class Checks implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public Checks(int kind) {
        this.kind = kind;
    }

    /** A failed require(): IllegalArgumentException with message. */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed check(). */
    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }

    /** A state a lock-free loop must never see. */
    public static void inconsistentState(Object state, String message) {
        throw new IllegalStateException(message + state);
    }

    /** Code the compiler could not prove dead was reached. */
    public static void unreachable() {
        throw new IllegalStateException("Unreachable code reached.");
    }

    /** A failed call to the map renderer surfaces as an unchecked RuntimeRemoteException. */
    public static void propagate(android.os.RemoteException error) {
        throw new com.google.android.gms.maps.model.RuntimeRemoteException(error);
    }

    /** Kind 22: pads the toolbar clear of the system bars and cutout. */
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets bars = insets.getInsets(ViewSupport.flags);
            view.setPadding(bars.left, bars.top, bars.right, view.getPaddingBottom());
        } else {
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), view.getPaddingBottom());
        }
        return insets;
    }
}
