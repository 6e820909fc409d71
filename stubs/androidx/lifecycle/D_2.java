// Stands for AndroidX's LiveData: a live value and its observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

import cameracore.ObserverWrapper;

public final class D_2 {

    public volatile Object value;

    public final List<ObserverWrapper> observers = new ArrayList<>();

    public Object d() {
        return this.value;
    }

    public void i(ObserverWrapper observer) {
        this.observers.remove(observer);
        observer.active.set(false);
    }

}
