package unnamed;

import android.os.Build;
import android.view.WindowInsets;

public final class ViewSupport {
    /** The inset types the PDF viewer's toolbar keeps clear of (API 30 up; 0 before). */
    public static final int flags = Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() : 0;
}
