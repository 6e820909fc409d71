// Stands for CameraX's SurfaceOutput: gives its Surface and keeps the close callback.
package processing;

import android.view.Surface;

import channel.IndexedCallback;
import executors.SerialExecutor;

public final class OutputSurface {

    public final Surface surface;

    public IndexedCallback closeCallback;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(SerialExecutor executor, IndexedCallback closeCallback) {
        this.closeCallback = closeCallback;
        return this.surface;
    }

}
