/*
 * Sets the listener that receives the window insets applied to a view.
 */
package unnamed;

import android.view.View;

public final class InsetsHelper {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
