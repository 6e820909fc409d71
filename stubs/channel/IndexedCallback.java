// Stands for CameraX's output-close callback, made like DispatchTask (target, kind, payload).
package channel;

import processing.OutputSurface;
import processing.SurfaceProcessor;

public final class IndexedCallback {

    public final SurfaceProcessor target;

    public final int kind;

    public final OutputSurface payload;

    public IndexedCallback(SurfaceProcessor target, int kind, OutputSurface payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

}
