/*
 * An abstract base joining BindingCallbacks with Android's ServiceConnection, declaring no members
 * of its own.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ServiceConnectionBase implements BindingCallbacks, ServiceConnection {
}
