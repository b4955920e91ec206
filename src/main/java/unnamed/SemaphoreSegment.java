/*
 * One link in a chain of segments, holding an atomic slot array whose length is
 * SemaphoreDefaults.segmentSize. Cancelling a slot stores SemaphoreDefaults.cancelledMarker in it
 * and then calls onSlotCleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ChainSegment {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
        int size;
        size = SemaphoreDefaults.segmentSize;
        // The array length and slotCount both read segmentSize, so they agree only while that
        // value does not change.
        this.slots = new AtomicReferenceArray(size);
    }

    @Override
    public final int slotCount() {
        int size;
        size = SemaphoreDefaults.segmentSize;
        return size;
    }

    @Override
    public final void onCancelled(int index, JobContext coroutineContext) {
        Symbol marker;
        marker = SemaphoreDefaults.cancelledMarker;
        // The marker is written before onSlotCleaned, so the slot already reads as cancelled when
        // the cleanup runs.
        this.slots.set(index, marker);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
