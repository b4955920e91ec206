package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One segment of a chain of fixed-size slot arrays. cleanedAndPointers counts the cleaned slots
 * plus 65536 for each pointer to the segment; once every slot is cleaned and nothing points at
 * it, the segment unlinks itself from the chain.
 */
public abstract class ChainSegment {
    public final long id;
    public ChainSegment prev;
    public ChainSegment next;
    public final AtomicInteger cleanedAndPointers;

    public ChainSegment(long id, ChainSegment prev, int pointers) {
        this.id = id;
        this.prev = prev;
        if (prev != null) {
            prev.next = this;
        }
        this.cleanedAndPointers = new AtomicInteger(pointers << 16);
    }

    public abstract int slotCount();

    /** Slot index was cancelled by the coroutine with that context. */
    public abstract void onCancelled(int index, JobContext context);

    public boolean isRemoved() {
        return cleanedAndPointers.get() == slotCount();
    }

    public void onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == slotCount()) {
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
        }
    }
}
