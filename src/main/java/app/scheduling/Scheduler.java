package app.scheduling;

/** The role of a scheduler of work, as DelayedWorkTracker holds it. */
public interface Scheduler {
}
