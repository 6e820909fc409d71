// Stands for CameraX's queue of capture requests.
package capture;

import java.util.ArrayList;
import java.util.List;

public final class CaptureQueue {

    public final List<CaptureRequest> pending = new ArrayList<>();

}
