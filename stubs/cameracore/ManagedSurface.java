// Stands for CameraX's DeferrableSurface: a surface with a lifetime.
package cameracore;

import java.util.concurrent.atomic.AtomicInteger;

import futures.SettableResult;
import support.Diagnostics;

public final class ManagedSurface {

    public static final AtomicInteger activeCount = new AtomicInteger();

    public static final AtomicInteger totalCount = new AtomicInteger();

    public final SettableResult terminationFuture = new SettableResult();

    public final Object lock = new Object();

    public boolean closed;

    public int useCount;

    public ManagedSurface() {
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    public void logCount(String message, int active, int total) {
        Diagnostics.log("DeferrableSurface", message + " [active: " + active + ", total: " + total + "] " + this);
    }

}
