// Stands for CameraX's camera config.
package camera;

public final class ConfigSnapshot {
}
