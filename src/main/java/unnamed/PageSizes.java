package unnamed;

import android.util.Size;

import java.util.Collections;
import java.util.List;

public final class PageSizes {
    /** No pages: what the viewer lays out until the document's page sizes are read. */
    public static final List<Size> DEFAULT = Collections.emptyList();
}
