// Stands for CameraX's OpenGlRenderer, a host: keeps the registered outputs and draws nothing.
package processing;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GlRenderer {

    public final AtomicBoolean initialized = new AtomicBoolean();

    public final Thread glThread;

    public final int textureId;

    public final List<Surface> outputs = new ArrayList<>();

    public GlRenderer(Thread glThread, int textureId) {
        this.glThread = glThread;
        this.textureId = textureId;
    }

    public void registerOutput(Surface surface) {
        this.outputs.add(surface);
    }

}
