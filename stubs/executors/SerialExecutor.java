// Stands for CameraX's sequential executor: runs its tasks one at a time, in order.
package executors;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {

    public final Executor executor;

    private CompletableFuture<Void> last = CompletableFuture.completedFuture(null);

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        // Each task starts once the one before it has ended, whether or not that one failed.
        this.last = this.last.exceptionally(failure -> null).thenRunAsync(task, this.executor);
    }

}
