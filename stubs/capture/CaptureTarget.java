// Stands for CameraX's capture callback holder: where a capture's outcome goes.
package capture;

import java.util.concurrent.Executor;

import shared.Handle;

public final class CaptureTarget {

    public final Executor executor;

    /** Primary: the ResultSink; secondary: the File an image is saved to. */
    public final Handle handle;

    public CaptureTarget(Executor executor, Handle handle) {
        this.executor = executor;
        this.handle = handle;
    }

}
