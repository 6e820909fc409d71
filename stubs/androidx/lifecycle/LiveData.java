// Stands for AndroidX's LiveData: a live value and its observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

import cameracore.ObserverWrapper;

public final class LiveData {

    public volatile Object value;

    public final List<ObserverWrapper> observers = new ArrayList<>();

    public Object getValue() {
        return this.value;
    }

    public void removeObserver(ObserverWrapper observer) {
        this.observers.remove(observer);
        observer.active.set(false);
    }

}
