// Stands for the value an observable holds.
package cameracore;

public final class ValueBox {

    public final ObservedValue value;

    public ValueBox(ObservedValue value) {
        this.value = value;
    }

}
