// Stands for WorkManager's token of one run of work.
package workrun;

public final class WorkToken {

    /** The reason the work was stopped with; 0 while it runs. */
    public volatile int stopReason;

}
