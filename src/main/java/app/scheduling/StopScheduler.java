package app.scheduling;

import shared.Handle;

/** Holds the handle that stops a run of work (DispatchTask kind 0). */
public final class StopScheduler {

    public final Handle handle;

    public StopScheduler(Handle handle) {
        this.handle = handle;
    }

}
