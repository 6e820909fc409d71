// Stands for the callback CameraX's SurfaceRequest calls once its input surface is released.
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import camera.SurfaceRequest;

public final class InputSurfaceCallback {

    public final SurfaceProcessor processor;

    public final SurfaceRequest request;

    public final SurfaceTexture surfaceTexture;

    public final Surface surface;

    public InputSurfaceCallback(SurfaceProcessor processor, SurfaceRequest request, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

}
