// Stands for CameraX's LiveDataObservable wrapper: an observer that can be switched off.
package cameracore;

import java.util.concurrent.atomic.AtomicBoolean;

import listeners.Listener;

public final class ObserverWrapper {

    public final AtomicBoolean active = new AtomicBoolean(true);

    public final Listener observer;

    public ObserverWrapper(Listener observer) {
        this.observer = observer;
    }

}
