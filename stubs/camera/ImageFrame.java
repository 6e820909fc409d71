// Stands for CameraX's ImageProxy: a captured image.
package camera;

public final class ImageFrame implements AutoCloseable {

    public volatile boolean closed;

    @Override
    public void close() {
        this.closed = true;
    }

}
