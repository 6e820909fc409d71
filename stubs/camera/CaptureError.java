// Stands for CameraX's ImageCaptureException.
package camera;

public final class CaptureError extends Exception {

    public CaptureError(String message) {
        super(message);
    }

}
