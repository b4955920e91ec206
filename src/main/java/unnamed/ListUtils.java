/*
 * Holds small helpers: a stream copy from a file into a content URI, a range with an exclusive
 * end, and fixed-size lists.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
    /** Copies the file to the document at uri; false if anything fails. */
    public static boolean copyToUri(Context context, File file, Uri uri) {
        // Mode "wt" opens the document for writing and truncates it, so a shorter file leaves no
        // old bytes behind. Try-with-resources closes both streams on every path.
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
            // The resolver can return null instead of throwing, and that counts as a failure.
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** first until last: last is one past the end. */
    public static PageRange range(int first, int last) {
        // Turns the exclusive end into PageRange's inclusive one: range(0, 3) gives end 2, so the
        // values are 0, 1 and 2.
        return new PageRange(first, last - 1, 1);
    }

    public static List listOf(Object... items) {
        // The list is fixed-size and backed by items: set writes through to the array, while add
        // and remove throw.
        return Arrays.asList(items);
    }

    public static List listOfSingle(Object item) {
        return Collections.singletonList(item);
    }

}
