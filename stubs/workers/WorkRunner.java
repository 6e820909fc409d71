// Stands for WorkManager's WorkerWrapper: runs one worker.
package workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import futures.SettableResult;

public final class WorkRunner {

    public final SettableResult resultFuture;

    public final ConstraintTrackingWorker worker;

    public WorkRunner(SettableResult resultFuture, ConstraintTrackingWorker worker) {
        this.resultFuture = resultFuture;
        this.worker = worker;
    }

}
