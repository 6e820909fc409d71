// Stands for CameraX's callback runnable: hands a value to the target's ResultSink.
package capture;

import channel.ResultSink;

public final class CallbackTask implements Runnable {

    public final CaptureTarget target;

    public final Object value;

    public final int kind;

    public CallbackTask(CaptureTarget target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ResultSink sink = (ResultSink) this.target.handle.primary;
        if (this.kind == 0) {
            sink.success(this.value);
        } else {
            sink.preview(this.value);
        }
    }

}
