// Stands for the app's answer channel for a capture (a Flutter MethodChannel.Result).
package channel;

import camera.CaptureError;

public interface ResultSink {

    void success(Object result);

    void fail(CaptureError error);

    void preview(Object bitmap);

}
