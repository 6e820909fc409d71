/*
 * Groups a scheduler, a clock and a task runner with a HashMap, created empty for each instance,
 * that holds scheduled tasks; the constructor only stores the given references.
 */
package app.scheduling;

import java.util.HashMap;

import time.Clock;
import work.TaskRunner;
import work.WorkLog;

public final class DelayedWorkTracker {

    /**
     * Log tag, built once through WorkLog.tag.
     */
    public static final String TAG = WorkLog.tag("DelayedWorkTracker");

    public final Scheduler scheduler;

    public final Clock clock;

    public final TaskRunner executor;

    public final HashMap scheduledTasks;

    public DelayedWorkTracker(Scheduler scheduler, Clock clock, TaskRunner executor) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.executor = executor;
        this.scheduledTasks = new HashMap();
    }

}
