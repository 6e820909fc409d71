// Stands for CameraX's holder of a capture request.
package capture;

public final class RequestHolder {

    public final CaptureRequest request;

    public RequestHolder(CaptureRequest request) {
        this.request = request;
    }

}
