package unnamed;

import android.os.IInterface;

/** The Play services service broker a client gets its service from. */
public interface ServiceBroker extends IInterface {
}
