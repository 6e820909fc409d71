// Stands for an observed camera value.
package cameracore;

public final class ObservedValue {
}
