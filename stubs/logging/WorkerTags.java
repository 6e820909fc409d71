// Stands for ConstraintTrackingWorker's log tag.
package logging;

import work.WorkLog;

public final class WorkerTags {

    public static final String tag = WorkLog.tag("ConstraintTrkngWrkr");

}
