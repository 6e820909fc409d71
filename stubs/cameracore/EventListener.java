// Stands for a listener of CameraX camera events (states and configs).
package cameracore;

public interface EventListener {

    void onEvent(Object event);

}
