// Stands for CameraX's Preview.SurfaceProvider.
package camera;

public interface SurfaceProvider {

    void provide(SurfaceRequest request);

}
