// Stands for CameraX's SurfaceRequest: keeps its listeners and the surface provided.
package camera;

import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import dispatch.IndexedListener;
import executors.SerialExecutor;
import processing.InputSurfaceCallback;

public final class SurfaceRequest {

    public final Size resolution;

    public final List<IndexedListener> listeners = new ArrayList<>();

    public Surface surface;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void addListener(SerialExecutor executor, IndexedListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Stores the surface and ignores the executor and callback, whereas CameraX's provideSurface
     * later reports the surface's result to that callback on the given executor.
     */
    public void provideSurface(Surface surface, SerialExecutor executor, InputSurfaceCallback callback) {
        this.surface = surface;
    }

}
