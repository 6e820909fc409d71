// Stands for CameraX's request listener, made like DispatchTask (target, kind, payload).
package dispatch;

import camera.SurfaceRequest;
import processing.SurfaceProcessor;

public final class IndexedListener {

    public final SurfaceProcessor target;

    public final int kind;

    public final SurfaceRequest payload;

    public IndexedListener(SurfaceProcessor target, int kind, SurfaceRequest payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

}
