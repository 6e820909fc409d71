// Stands for WorkManager's ConstraintTrackingWorker.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

import futures.SettableResult;

public final class ConstraintTrackingWorker {

    public final Object lock = new Object();

    public volatile boolean areConstraintsUnmet;

    public final SettableResult future = new SettableResult();

    /**
     * Returns the worker's own future without starting anything, whereas WorkManager's worker
     * first runs its constraint setup on a background executor.
     */
    public ListenableFuture<Object> start() {
        return this.future;
    }

}
