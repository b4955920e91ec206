/*
 * Holds one store chosen by the constructor's type: 1 gives a LinkedHashMap, and any other value
 * gives a ReentrantReadWriteLock. unlockWrite needs the lock form.
 */
package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockableStore {
    public final Serializable store;

    public LockableStore(int type) {
        switch (type) {
            case 1:
                this.store = new LinkedHashMap();
                break;
            default:
                this.store = new ReentrantReadWriteLock();
                break;
        }

    }

    /**
     * With a map store the cast throws ClassCastException. The calling thread must hold the write
     * lock.
     */
    public void unlockWrite() {
        ((ReentrantReadWriteLock)this.store).writeLock().unlock();
    }
}
