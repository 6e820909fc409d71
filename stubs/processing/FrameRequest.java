// Stands for CameraX's request for a frame.
package processing;

public final class FrameRequest {
}
