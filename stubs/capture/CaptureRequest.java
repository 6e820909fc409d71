// Stands for CameraX's TakePictureRequest: one capture in flight.
package capture;

import completers.Completer;

public final class CaptureRequest {

    public boolean finished;

    public final Completer progress = new Completer();

    public final CaptureTarget target;

    public CaptureRequest(CaptureTarget target) {
        this.target = target;
    }

    public void finish() {
        this.finished = true;
    }

}
