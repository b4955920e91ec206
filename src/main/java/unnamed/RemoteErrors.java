package unnamed;

import android.os.RemoteException;
import android.util.Log;

public final class RemoteErrors {
    /** A failed call to the map renderer is logged; the marker keeps its previous state. */
    public static void handle(RemoteException error) {
        Log.e("MarkerDelegate", "Map renderer call failed", error);
    }
}
