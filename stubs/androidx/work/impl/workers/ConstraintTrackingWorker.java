// Stands for WorkManager's ConstraintTrackingWorker.
package androidx.work.impl.workers;

import futures.SettableResult;
import listenable.PendingResult;

public final class ConstraintTrackingWorker {

    public final Object s = new Object();

    /** Set when the constraints are unmet. */
    public volatile boolean t;

    public final SettableResult u = new SettableResult();

    public PendingResult start() {
        return this.u;
    }

}
