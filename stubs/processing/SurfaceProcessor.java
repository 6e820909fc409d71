// Stands for CameraX's DefaultSurfaceProcessor: takes camera frames for its outputs.
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executors.SerialExecutor;

public final class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {

    public final List<FrameRequest> requests = new ArrayList<>();

    public final SerialExecutor executor;

    public final GlRenderer renderer;

    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();

    public int inputCount;

    public final Handler handler;

    public SurfaceProcessor(SerialExecutor executor, GlRenderer renderer, Handler handler) {
        this.executor = executor;
        this.renderer = renderer;
        this.handler = handler;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The GL renderer, a host, would draw the frame to the outputs.
        surfaceTexture.updateTexImage();
    }

}
