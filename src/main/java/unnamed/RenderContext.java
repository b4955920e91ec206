package unnamed;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/** One render pass: the animations its marker updates queue, started together at its end. */
public final class RenderContext {
    public final ClusterRenderer renderer;
    public final LinkedList animationTasks = new LinkedList();
    public final ReentrantLock lock = new ReentrantLock();

    public RenderContext(ClusterRenderer renderer) {
        this.renderer = renderer;
    }

    public void startAnimations() {
        lock.lock();
        try {
            while (!animationTasks.isEmpty()) {
                ((AnimationTask) animationTasks.poll()).perform();
            }
        } finally {
            lock.unlock();
        }
    }
}
