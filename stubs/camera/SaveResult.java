// Stands for CameraX's OutputFileResults: the result of saving an image.
package camera;

public final class SaveResult {
}
