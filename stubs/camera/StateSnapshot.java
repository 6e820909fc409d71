// Stands for CameraX's camera state.
package camera;

public final class StateSnapshot {
}
