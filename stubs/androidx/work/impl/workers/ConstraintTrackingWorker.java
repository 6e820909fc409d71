// Stands for WorkManager's ConstraintTrackingWorker.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

import futures.SettableResult;

public final class ConstraintTrackingWorker {

    public final Object s = new Object();

    /** Set when the constraints are unmet. */
    public volatile boolean t;

    public final SettableResult u = new SettableResult();

    public ListenableFuture<Object> start() {
        return this.u;
    }

}
